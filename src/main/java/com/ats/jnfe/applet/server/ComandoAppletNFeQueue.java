/*
 * Command source that can also send a message and get back another message.
 */
package com.ats.jnfe.applet.server;

import com.ats.jnfe.applet.protocol.ComandoNFeSource;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;

public interface ComandoAppletNFeQueue extends ComandoNFeSource {
	AbstractNFeMensagem enviaComando(AbstractNFeMensagem mensagem);
}
