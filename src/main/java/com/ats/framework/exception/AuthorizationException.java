package com.ats.framework.exception;

/**
 * Acesso negado a um recurso.
 */
public class AuthorizationException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public AuthorizationException(String message) {
		super(message);
	}

	public AuthorizationException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthorizationException(Throwable cause) {
		super(cause);
	}
}
