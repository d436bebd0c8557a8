package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

/**
 * Exceção a ser lançada quando houver problemas em algum "facade", causado pelo
 * usuário (erro de validação).
 * 
 */
public class FacadeException extends ValidationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -6131184182290330417L;

	public FacadeException() {
		super();
	}

	public FacadeException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	public FacadeException(ListaMensagens msgs) {
		super(msgs);
	}

	public FacadeException(String message, Throwable e) {
		super(message, e);
	}

	/**
	 * A null message is refused: ValidationException throws InvalidParameterException.
	 */
	public FacadeException(String message) {
		super(message);
	}

	/**
	 * The array goes to ListaMensagens, and the resulting list is copied with every message passed
	 * through preformata.
	 */
	public FacadeException(String[] messages, Throwable e) {
		super(messages, e);
	}

	public FacadeException(String[] messages) {
		super(messages);
	}

	public FacadeException(ValidationException e) {
		super(e);
	}
}
