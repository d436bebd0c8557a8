/*
 * Returns a login and senha pair as two plain strings, with getters and setters and no checks on
 * either value.
 */
package com.ats.financeiro.model.pojo.auxiliar;


import java.io.Serializable;

public class RetornoUsuarioTemporario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;
	private String senha;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
}
