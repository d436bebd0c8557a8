/*
 * Carries a list of informational messages; the factory's mensagem method sets it from the given
 * list and adds nothing else.
 */
package com.ats.jnfe.applet.protocol.command;

import com.ats.framework.util.ListaMensagens;

public class MensagemNFeMensagem extends AbstractNFeMensagem {

	private static final long serialVersionUID = 5732103703795223687L;
	private ListaMensagens mensagens;

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}
	
}
