/*
 * Four-way setting; PEDE_SENHA is declared last, so its ordinal is 3.
 */
package com.ats.framework.service.config.enumeration;

public enum PermiteBloqueiaAvisaPedeSenha {
	PERMITE, BLOQUEIA, AVISA, PEDE_SENHA;
}
