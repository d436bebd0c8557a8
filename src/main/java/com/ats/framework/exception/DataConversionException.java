package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver erro de conversão de data.
 * 
 */
public class DataConversionException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -6131375386275094934L;

	public DataConversionException() {
		super();
	}

	public DataConversionException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataConversionException(String message) {
		super(message);
	}

	/**
	 * Without its own message, getMessage() shows the cause's toString(), so the wrapped text is
	 * what gets reported.
	 */
	public DataConversionException(Throwable cause) {
		super(cause);
	}
}
