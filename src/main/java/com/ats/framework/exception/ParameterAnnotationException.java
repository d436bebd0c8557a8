package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver erros em alguma Annotation de Entity.
 * 
 */
public class ParameterAnnotationException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -8506493853055809510L;

	public ParameterAnnotationException() {
		super();
	}

	public ParameterAnnotationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ParameterAnnotationException(String message) {
		super(message);
	}

	/**
	 * The message comes from the cause's toString(), so the wrapped annotation error's text is
	 * what is shown.
	 */
	public ParameterAnnotationException(Throwable cause) {
		super(cause);
	}
}
