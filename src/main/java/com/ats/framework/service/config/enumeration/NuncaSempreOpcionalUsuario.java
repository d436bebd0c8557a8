/*
 * NuncaSempreOpcional's three values plus a fourth, USUARIO, at ordinal 3.
 */
package com.ats.framework.service.config.enumeration;

public enum NuncaSempreOpcionalUsuario {
	NUNCA, SEMPRE, OPCIONAL, USUARIO;
}
