package com.ats.framework.exception;

/**
 * Extensão de RuntimeException com motivo específico para o tag lib
 */
public class AtsTagLibRuntimeException extends RuntimeException {

	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibRuntimeException</code>.
	 */
	public AtsTagLibRuntimeException() {
		// Unchecked, so it can leave code that cannot declare JspException, such as callbacks and
		// getters.
		super();
	}
	
	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibRuntimeException</code>.
	 * @param message Mensagem de problema.
	 * @param e Problema ocorrido.
	 */
	public AtsTagLibRuntimeException(String message, Throwable e) {
		// The cause stays attached so the original failure shows in logs.
		super(message, e);
	}

	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibRuntimeException</code>.
	 * @param msg Mensagem de problema.
	 */
	public AtsTagLibRuntimeException(String msg) {
		super(msg);
	}

	/**
	 * Cria uma nova instância do tipo <code>AtsTagLibRuntimeException</code>.
	 * @param e Problema encontrado.
	 */
	public AtsTagLibRuntimeException(Throwable e) {
		super(e);
	}
}
