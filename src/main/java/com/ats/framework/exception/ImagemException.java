package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver erro de imagem.
 * 
 */
public class ImagemException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -1986732277943462195L;

	public ImagemException() {
		super();
	}

	public ImagemException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImagemException(String message) {
		super(message);
	}

	/**
	 * getMessage() returns the cause's toString() here, so the wrapped error's text is what is
	 * shown.
	 */
	public ImagemException(Throwable cause) {
		super(cause);
	}
}
