/*
 * Rejection error built on the framework ValidationException, so it can carry several messages
 * rather than one string. Every constructor only forwards to the matching superclass form,
 * optionally with a prefix or a cause.
 */
package com.ats.jnfe.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public class NFeRejeicaoException extends ValidationException {
    private static final long serialVersionUID = 8862562430004399463L;

    /**
     * Leaves the message state as the superclass's implicit no-argument constructor sets it.
     */
    public NFeRejeicaoException() {		
	}

	/**
	 * The cast to a raw Collection lets a collection of any element type reach the superclass
	 * constructor, at the cost of an unchecked warning.
	 */
	public NFeRejeicaoException(Collection<?> messages) {
		super((Collection) messages);
	}

	public NFeRejeicaoException(ListaMensagens msgs, Throwable cause) {
		super(msgs, cause);
	}

	public NFeRejeicaoException(ListaMensagens msgs) {
		super(msgs);
	}

	/**
	 * The prefix and list go to the superclass together; how they are combined into text is
	 * decided there.
	 */
	public NFeRejeicaoException(String prefixo, ListaMensagens msgs, Throwable cause) {
		super(prefixo, msgs, cause);
	}

	public NFeRejeicaoException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	public NFeRejeicaoException(String message, Throwable cause) {
		super(message, cause);
	}

	public NFeRejeicaoException(String message) {
		super(message);
	}

	public NFeRejeicaoException(String[] messages, Throwable cause) {
		super(messages, cause);
	}

	public NFeRejeicaoException(String[] messages) {
		super(messages);
	}

	/**
	 * Hands an existing ValidationException to the superclass constructor that takes one, so a
	 * generic validation failure can be rethrown as a rejection.
	 */
	public NFeRejeicaoException(ValidationException cause) {
		super(cause);
	}
}
