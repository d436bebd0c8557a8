/*
 * Three export states: exported, not exported, or AMBOS meaning both.
 */
package com.ats.venda.model.pojo.enumeration;

public enum PdvExportadoParaEcf {

	EXPORTADO,
	NAO_EXPORTADO,
	AMBOS
}
