/*
 * Validation exception for entity problems with no state of its own; each constructor passes its
 * arguments to ValidationException, which copies them into a new message list.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

/**
 * Exceção para indicar problemas em entidades.
 * 
 */
public class EntityException extends ValidationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 1284901873314177930L;

	/**
	 * Leaves the message list null, so getMessage returns "[null]".
	 */
	public EntityException() {
		super();
	}

	public EntityException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	public EntityException(ListaMensagens msgs) {
		super(msgs);
	}

	public EntityException(String message, Throwable e) {
		super(message, e);
	}

	public EntityException(String message) {
		super(message);
	}

	public EntityException(ValidationException e) {
		super(e);
	}
}
