package com.ats.framework.exception;

/**
 * Falha ao carregar ou executar regras.
 */
public class RuleException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1L;

	public RuleException(String message) {
		super(message);
	}

	public RuleException(String message, Throwable cause) {
		super(message, cause);
	}

	public RuleException(Throwable cause) {
		super(cause);
	}
}
