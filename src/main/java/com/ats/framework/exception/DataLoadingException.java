package com.ats.framework.exception;

/**
 * Falha ao carregar dados (propriedades preguiçosas) de um objeto.
 */
public class DataLoadingException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public DataLoadingException(String message) {
		super(message);
	}

	public DataLoadingException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataLoadingException(Throwable cause) {
		super(cause);
	}
}
