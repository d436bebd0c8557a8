package com.ats.basico.model.pojo.enumeration;

/**
 * Six marital status values, from single through divorced, in declaration order.
 */
public enum EstadoCivil {
	SOLTEIRO,
	CASADO,
	UNIAO_ESTAVEL,
	VIUVO,
	SEPARADO_JUDICIALMENTE,
	DIVORCIADO;
}
