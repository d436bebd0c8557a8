/*
 * Unchecked exception for unsupported operations; only the no-argument constructor supplies a
 * fixed text, the others pass message and cause straight to RuntimeException.
 */
package com.ats.framework.exception;

public class UnsupportedFunctionException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -3842707314097093479L;

	public UnsupportedFunctionException() {
		super("Função não suportada.");
	}

	public UnsupportedFunctionException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedFunctionException(String message) {
		super(message);
	}

	public UnsupportedFunctionException(Throwable cause) {
		super(cause);
	}
}
