package com.ats.arquivocartao.pojo.enumeration;

/**
 * Enumerado com as operadoras de cartao.
 */
public enum TipoOperadoraCartao {

	/**
	 * Constant names are the web service's operadora values; renaming breaks clients.
	 */
	REDECARD, CIELO, GETNET, STONE;
	
}
