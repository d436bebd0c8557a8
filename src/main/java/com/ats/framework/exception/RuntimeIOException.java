package com.ats.framework.exception;

/**
 * Falha de entrada e saída (arquivo, stream, URL) relançada sem checagem.
 */
public class RuntimeIOException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public RuntimeIOException(String message) {
		super(message);
	}

	public RuntimeIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public RuntimeIOException(Throwable cause) {
		super(cause);
	}
}
