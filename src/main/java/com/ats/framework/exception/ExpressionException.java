package com.ats.framework.exception;

/**
 * Expressão inválida ou erro ao avaliá-la.
 */
public class ExpressionException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public ExpressionException(String message) {
		super(message);
	}

	public ExpressionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressionException(Throwable cause) {
		super(cause);
	}
}
