/*
 * Defines a single authorization type, VALIDACAO_TEF, with no fields or methods.
 */
package com.ats.ecf.util;

public enum TipoAutorizacaoECF {
	VALIDACAO_TEF;
	
}
