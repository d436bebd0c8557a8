/*
 * Settlement takes the salesperson either from the client or from the document.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum VendedorConsideradoLiquidacao {

	CLIENTE, DOCUMENTO

}
