/*
 * The two return-file layouts an ArquivoRetornoFilter can declare.
 */
package com.ats.cobrancaeletronica.model.pojo.enumeration;

public enum ModeloArquivoRetorno
{
	CNAB240,
	CNAB400
}
