/*
 * Plain enum with two constants, CABECALHO and ITENS, and no behavior.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum LocalDataEntregaOC {
	CABECALHO, ITENS;
}
