package com.ats.tef.exception;

/**
 * Exceção lançada em caso de erros ao ler por processar o arquivo do TEF.
 *
 */
public class ArquivoTEFException extends RuntimeException {

	private static final long serialVersionUID = -8141398719006430720L;

	/**
	 * Unchecked, so callers are not forced to catch or declare it.
	 */
	public ArquivoTEFException() {
		super();
	}

	public ArquivoTEFException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArquivoTEFException(String message) {
		super(message);
	}

	public ArquivoTEFException(Throwable cause) {
		super(cause);
	}
}
