/*
 * Sent as the general-data argument of gerarBoleto, gerarRemessa and gerarRemessaV2; it declares
 * no fields.
 */
package com.ats.cobrancaeletronica.webservice.tipo;

import java.io.Serializable;

public class TDadosGeraisBoleto implements Serializable {

	private static final long serialVersionUID = 1L;
}
