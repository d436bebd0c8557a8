package com.ats.framework.exception;

/**
 * Falha ao criptografar ou decriptografar.
 */
public class EncryptionException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public EncryptionException(String message) {
		super(message);
	}

	public EncryptionException(String message, Throwable cause) {
		super(message, cause);
	}

	public EncryptionException(Throwable cause) {
		super(cause);
	}
}
