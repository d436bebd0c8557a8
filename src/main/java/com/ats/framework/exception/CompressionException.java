package com.ats.framework.exception;

/**
 * Falha ao compactar ou descompactar dados.
 */
public class CompressionException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public CompressionException(String message) {
		super(message);
	}

	public CompressionException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompressionException(Throwable cause) {
		super(cause);
	}
}
