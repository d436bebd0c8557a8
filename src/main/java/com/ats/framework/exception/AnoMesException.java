package com.ats.framework.exception;

/**
 * Exceção causada quando a data passada não conter o ano e o mês, desprezando
 * os respectivos dias.
 * 
 */
public class AnoMesException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 3591151693036080355L;

	public AnoMesException() {
		super();
	}

	public AnoMesException(String message, Throwable cause) {
		super(message, cause);
	}

	public AnoMesException(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString(), so the wrapped error's text is what callers see.
	 */
	public AnoMesException(Throwable cause) {
		super(cause);
	}
}
