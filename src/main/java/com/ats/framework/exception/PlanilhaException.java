package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver erros de formatação em planilhas.
 * 
 */
public class PlanilhaException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -4615078478513183263L;

	public PlanilhaException() {
		super();
	}

	public PlanilhaException(String message, Throwable cause) {
		super(message, cause);
	}

	public PlanilhaException(String message) {
		super(message);
	}

	/**
	 * getMessage() returns the cause's toString(), so the wrapped spreadsheet error's text is what
	 * is shown.
	 */
	public PlanilhaException(Throwable cause) {
		super(cause);
	}
}
