/*
 * Configuration exception with message-based constructors only, plus an optional cause, both
 * passed unchanged to ConfigurationException.
 */
package com.ats.framework.exception;

public class InquilinoNaoConfiguradoException extends ConfigurationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -1751494681694857178L;

	public InquilinoNaoConfiguradoException(String message) {
		super(message);
	}

	public InquilinoNaoConfiguradoException(String message, Throwable cause) {
		super(message, cause);
	}
}
