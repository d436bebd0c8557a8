/*
 * Trades a reply for the next command; the executor retries on null.
 */
package com.ats.jnfe.applet.protocol;

import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;

public interface ComandoNFeSource {

	AbstractNFeMensagem aceitaComando(AbstractNFeMensagem comandoRetorno);

}
