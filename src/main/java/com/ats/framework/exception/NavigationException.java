package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver erros de navegação.
 * 
 */
public class NavigationException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 198397013107116178L;

	public NavigationException() {
		super();
	}

	public NavigationException(String message, Throwable cause) {
		super(message, cause);
	}

	public NavigationException(String message) {
		super(message);
	}

	/**
	 * getMessage() returns the cause's toString(), so the wrapped error's text is what is shown.
	 */
	public NavigationException(Throwable cause) {
		super(cause);
	}
}
