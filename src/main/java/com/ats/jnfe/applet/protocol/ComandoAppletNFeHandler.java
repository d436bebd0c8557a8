package com.ats.jnfe.applet.protocol;

import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;

/**
 * Trata os comandos enviados pelo servidor
 * 
 */
public interface ComandoAppletNFeHandler {

	/**
	 * Returns the reply to send back. Exceptions thrown here become error replies.
	 */
	AbstractNFeMensagem trataComando(AbstractNFeMensagem comando);

}
