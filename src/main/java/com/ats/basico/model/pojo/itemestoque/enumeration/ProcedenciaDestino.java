package com.ats.basico.model.pojo.itemestoque.enumeration;

/**
 * Procedência ou destino de uma operação em relação ao estado do emitente.
 */
public enum ProcedenciaDestino {

	NAMESMAUF,
	INTERESTADUAL,
	EXTERIOR
}
