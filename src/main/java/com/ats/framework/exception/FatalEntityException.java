/*
 * Unchecked exception with no message list, unlike EntityException; all four constructors pass the
 * message and cause straight to RuntimeException.
 */
package com.ats.framework.exception;

public class FatalEntityException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -7427026597637039431L;

	public FatalEntityException() {
		super();
	}

	public FatalEntityException(String message, Throwable cause) {
		super(message, cause);
	}

	public FatalEntityException(String message) {
		super(message);
	}

	public FatalEntityException(Throwable cause) {
		super(cause);
	}
}
