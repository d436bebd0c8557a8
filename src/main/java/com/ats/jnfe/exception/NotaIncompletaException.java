/*
 * Unchecked exception that extends RuntimeException directly rather than NFeException, so a catch
 * block for NFeException will not catch it.
 */
package com.ats.jnfe.exception;

public class NotaIncompletaException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NotaIncompletaException() {
		super();
	}

	public NotaIncompletaException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotaIncompletaException(String message) {
		super(message);
	}

	public NotaIncompletaException(Throwable cause) {
		super(cause);
	}
}
