package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Plain enum of four constants, PENDENTE, CONFIRMADO, RETORNADO and INUTILIZADO, with no behavior.
 */
public enum StatusNumeroNota {
	PENDENTE, CONFIRMADO, RETORNADO, INUTILIZADO;
}
