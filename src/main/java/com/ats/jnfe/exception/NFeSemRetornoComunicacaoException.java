/*
 * Communication failure for the case where the applet sent no reply at all. Constructors without a
 * message use MENSAGEM_PADRAO, and a catch of NFeComunicacaoException also catches this type.
 */
package com.ats.jnfe.exception;

public class NFeSemRetornoComunicacaoException extends NFeComunicacaoException {
    private static final long serialVersionUID = 3180678268095540127L;

    private static final String MENSAGEM_PADRAO = "Falha de comunicação com o applet: Nenhum retorno foi recebido.";

	public NFeSemRetornoComunicacaoException() {
		super(MENSAGEM_PADRAO);
	}

	public NFeSemRetornoComunicacaoException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeSemRetornoComunicacaoException(String msg) {
		super(msg);
	}

	public NFeSemRetornoComunicacaoException(Throwable e) {
		super(MENSAGEM_PADRAO, e);
	}
}
