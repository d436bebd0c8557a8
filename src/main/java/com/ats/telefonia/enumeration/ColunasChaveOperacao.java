/*
 * Declares two constants, TIPO_OPERACAO and PLANO, with no fields or methods.
 */
package com.ats.telefonia.enumeration;

public enum ColunasChaveOperacao {
	TIPO_OPERACAO(), PLANO();
}
