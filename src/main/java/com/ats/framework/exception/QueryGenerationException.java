package com.ats.framework.exception;

/**
 * Exceção para ser usada quando houver problemas na geração de queries.
 * 
 */
public class QueryGenerationException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -2837653713752678330L;

	public QueryGenerationException() {
		super();
	}

	public QueryGenerationException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryGenerationException(String message) {
		super(message);
	}

	/**
	 * getMessage() comes from the cause's toString(), so the wrapped query error's text is what is
	 * shown.
	 */
	public QueryGenerationException(Throwable cause) {
		super(cause);
	}
}
