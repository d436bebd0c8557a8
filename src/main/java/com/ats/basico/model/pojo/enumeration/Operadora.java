package com.ats.basico.model.pojo.enumeration;

/**
 * Four telephone operator constants, used as a closed set of choices.
 */
public enum Operadora {
	CLARO,
	TIM,
	OI,
	VIVO;
}
