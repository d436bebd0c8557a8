/*
 * Forwards each applet command to the configured queue and returns the queue's reply unchanged;
 * with no queue set, getFila throws ConfigurationException.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeHandler;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.server.ComandoAppletNFeQueue;

public class ServerComandoAppletNFeHandlerImpl implements ComandoAppletNFeHandler {

	private ComandoAppletNFeQueue fila;
	
	@Override
	public AbstractNFeMensagem trataComando(AbstractNFeMensagem comando) {
		return getFila().enviaComando(comando);
	}

	public ComandoAppletNFeQueue getFila() {
		if(fila == null) {
			throw new ConfigurationException("Fila de comandos não informada.");
		}
		return fila;
	}

	public void setFila(ComandoAppletNFeQueue fila) {
		this.fila = fila;
	}

}
