package com.ats.basico.model.pojo.enumeration;

/**
 * Active-status filter with a third option, AMBOS, matching both states.
 */
public enum Ativo {
	ATIVO,
	INATIVO,
	AMBOS
}
