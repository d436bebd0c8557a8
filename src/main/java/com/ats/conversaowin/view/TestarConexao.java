/*
 * Holds a static java.sql.Connection field and a main entry point.
 */
package com.ats.conversaowin.view;

import java.sql.Connection;

public class TestarConexao {

	static Connection conexao;

	public static void main(String[] args) {
	}

}
