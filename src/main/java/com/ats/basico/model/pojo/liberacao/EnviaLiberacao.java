/*
 * Enum of three constants, ENVIAR, REENVIAR and NAO, with no state.
 */
package com.ats.basico.model.pojo.liberacao;

public enum EnviaLiberacao {

	ENVIAR,
	REENVIAR,
	NAO;
	
}
