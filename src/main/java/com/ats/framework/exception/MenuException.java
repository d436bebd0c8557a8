package com.ats.framework.exception;

/**
 * Falha ao montar ou carregar o menu.
 */
public class MenuException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public MenuException(String message) {
		super(message);
	}

	public MenuException(String message, Throwable cause) {
		super(message, cause);
	}

	public MenuException(Throwable cause) {
		super(cause);
	}
}
