package com.ats.framework.exception;

/**
 * Falha ao ler ou escrever uma propriedade de um objeto por reflexão.
 */
public class PropertyException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public PropertyException(String message) {
		super(message);
	}

	public PropertyException(String message, Throwable cause) {
		super(message, cause);
	}

	public PropertyException(Throwable cause) {
		super(cause);
	}
}
