package com.ats.basico.model.pojo.enumeration;

/**
 * Seven SQL parameter data types, from text through logical values.
 */
public enum TipoParametroSQL {
	TEXTO,
	INTEIRO,
	LONG,
	DOUBLE,
	BIGDECIMAL, 
	DATA,
	LOGICO
}
