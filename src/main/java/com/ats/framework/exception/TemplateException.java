package com.ats.framework.exception;

/**
 * Exceção a ser lançada quando houver problemas em templates.
 * 
 */
public class TemplateException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -257928910945982956L;

	public TemplateException() {
		super();
	}

	public TemplateException(String msg, Throwable e) {
		super(msg, e);
	}

	public TemplateException(String msg) {
		super(msg);
	}

	/**
	 * getMessage() returns the cause's toString(), so the wrapped template error's text is what is
	 * shown.
	 */
	public TemplateException(Throwable e) {
		super(e);
	}
}
