package com.ats.ecf.model.pojo.enumeration;

/**
 * Enumeração utilizada para definir o tipo dos registros de Cheque
 * do SINTEGRA. O registro E60 pode ter um, dois ou nenhum registro.
 */
public enum ChequeNenhumVistaAmbos {
	/**
	 * NAO stands for no record, VISTA for one and AMBOS for both, matching the counts above.
	 */
	NAO,
	VISTA,
	AMBOS
}
