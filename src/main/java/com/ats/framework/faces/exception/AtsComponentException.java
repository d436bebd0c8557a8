package com.ats.framework.faces.exception;

import javax.servlet.jsp.JspException;

/**
 * Exceção lançada pelos componentes em caso de erros.
 */
public class AtsComponentException extends JspException {
	
	/**
	 * Construtor padrão.
	 */
	public AtsComponentException() {
	}

	/**
	 * Construtor a partir de uma mensagem.
	 *
	 * @param message mensagem
	 */
	public AtsComponentException(String message) {
		super(message);
	}
	
	/**
	 * Construtor da exceção.
	 *
	 * @param message Mensagem
	 * @param cause Causa da exceção original.
	 */
	public AtsComponentException(String message, Throwable cause) {
		// The cause goes to JspException so the original stack trace stays attached when the page
		// reports the error.
		super(message, cause);
	}
	
	/**
	 * Construtor da exceção a partir da exceção original.
	 *
	 * @param cause Causa da exceção original.
	 */
	public AtsComponentException(Throwable cause) {
		super(cause);
	}
}
