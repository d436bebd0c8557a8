/*
 * Validation exception for XML problems that adds no state; each constructor delegates to
 * ValidationException, which copies errors and warnings into a new list.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Indica um erro de validação xml.
 * 
 */
public class XmlValidationException extends ValidationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 5579985799825423294L;

	/**
	 * Leaves the message list null, so getMessage returns "[null]" while getErros and getAlertas
	 * throw NullPointerException.
	 */
	public XmlValidationException() {
		super();
	}

	public XmlValidationException(Collection<?> messages) {
		super(messages);
	}

	public XmlValidationException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	public XmlValidationException(ListaMensagens msgs) {
		super(msgs);
	}

	public XmlValidationException(String prefixo, ListaMensagens msgs, Throwable e) {
		super(prefixo, msgs, e);
	}

	public XmlValidationException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	/**
	 * A null message with a non-null cause throws a RuntimeException wrapping that cause instead.
	 */
	public XmlValidationException(String message, Throwable e) {
		super(message, e);
	}

	public XmlValidationException(String message) {
		super(message);
	}

	public XmlValidationException(String[] messages, Throwable e) {
		super(messages, e);
	}

	public XmlValidationException(String[] messages) {
		super(messages);
	}

	/**
	 * Copies e's messages only when e has a list; e also becomes the cause.
	 */
	public XmlValidationException(ValidationException e) {
		super(e);
	}
}
