/*
 * Serializable type with no fields, getters or behavior.
 */
package com.ats.cobrancaeletronica.webservice.tipo;

import java.io.Serializable;

public class TTitulo implements Serializable {

	private static final long serialVersionUID = 1L;
}
