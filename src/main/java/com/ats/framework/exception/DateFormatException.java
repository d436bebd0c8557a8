package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver problemas em formatar datas.
 * 
 */
public class DateFormatException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -405273665064340228L;

	public DateFormatException() {
		super();
	}

	public DateFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public DateFormatException(String message) {
		super(message);
	}

	/**
	 * Here getMessage() returns the cause's toString(), so the wrapped failure's text is what is
	 * shown.
	 */
	public DateFormatException(Throwable cause) {
		super(cause);
	}
}
