/*
 * Unchecked exception with an optional message and cause; each constructor passes its arguments
 * unchanged to the matching RuntimeException constructor.
 */
package com.ats.arquivofiscal.exception;

public class AssinaturaEADException extends RuntimeException {
	
	/**
	 * Fixed serialization id, so instances serialized before a compatible change to this class
	 * still deserialize.
	 */
	private static final long serialVersionUID = 4584097290503348927L;

	/**
	 * {@inheritDoc}
	 */
	public AssinaturaEADException() {
	}

	/**
	 * {@inheritDoc}
	 */
	public AssinaturaEADException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * {@inheritDoc}
	 */
	public AssinaturaEADException(String message) {
		super(message);
	}

	/**
	 * {@inheritDoc}
	 */
	public AssinaturaEADException(Throwable cause) {
		super(cause);
	}
}
