package com.ats.framework.exception;

import javax.servlet.jsp.JspException;

/**
 * Extensão de JspException com motivo específico para o tag lib
 */
public class AtsTagLibException extends JspException {

	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibException</code>.
	 */
	public AtsTagLibException() {
		// Carries no message or cause, so only the exception type tells the JSP page what failed.
		super();
	}
	
	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibException</code>.
	 * @param message Mensagem de problema.
	 * @param e Problema ocorrido.
	 */
	public AtsTagLibException(String message, Throwable e) {
		// The cause stays attached so JSP error handling and logs can show the original failure
		// behind the tag library message.
		super(message, e);
	}

	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibException</code>.
	 * @param msg Mensagem de problema.
	 */
	public AtsTagLibException(String msg) {
		super(msg);
	}

	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibException</code>.
	 * @param e Problema encontrado.
	 */
	public AtsTagLibException(Throwable e) {
		super(e);
	}
}
