/*
 * Three item states with no fields; valueOf accepts only these exact names.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum StatusItemOs {

	EM_EXECUCAO,
	FINALIZADO,
	PARALIZADO;
}
