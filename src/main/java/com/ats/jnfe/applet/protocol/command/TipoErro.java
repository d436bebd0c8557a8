/*
 * Error categories an ErroNFeMensagem can carry, from unknown to validation and communication
 * failures.
 */
package com.ats.jnfe.applet.protocol.command;

public enum TipoErro {
	DESCONHECIDO(),
	VALIDACAO(),
	RETORNO_INESPERADO(),
	COMUNICACAO_SEFAZ(),
	COMUNICACAO_PREFEITURA();
	
	private TipoErro() {}
}
