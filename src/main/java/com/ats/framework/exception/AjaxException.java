package com.ats.framework.exception;

/**
 * Falha ao atender uma requisição ajax.
 */
public class AjaxException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public AjaxException(String message) {
		super(message);
	}

	public AjaxException(String message, Throwable cause) {
		super(message, cause);
	}

	public AjaxException(Throwable cause) {
		super(cause);
	}
}
