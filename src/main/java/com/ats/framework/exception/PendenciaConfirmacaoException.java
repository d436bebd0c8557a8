/*
 * Unchecked exception for pending confirmations; constructors given no message fall back to the
 * fixed default text, even when a cause is passed.
 */
package com.ats.framework.exception;

public class PendenciaConfirmacaoException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 8004643917113579118L;

	private static final String	MENSAGEM_PADRAO		= "Ainda há confirmações pendentes.";

	public PendenciaConfirmacaoException() {
		super(MENSAGEM_PADRAO);
	}

	public PendenciaConfirmacaoException(String message, Throwable e) {
		super(message, e);
	}

	public PendenciaConfirmacaoException(String message) {
		super(message);
	}

	/**
	 * Keeps the default text rather than deriving the message from the cause.
	 */
	public PendenciaConfirmacaoException(Throwable e) {
		super(MENSAGEM_PADRAO, e);
	}
}
