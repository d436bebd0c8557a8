/*
 * Validation exception for mail problems that adds no state; each constructor hands its arguments
 * to ValidationException. That class copies every error and warning into a new list and drops a
 * colon-separated part equal to the next one, so "x:x:y" is stored as "x:y".
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Exceção específica para problemas com e-mails (destinatários incorretos,
 * problemas com o servidor, etc).
 * 
 */
public class MailException extends ValidationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 4730059281263484740L;

	public MailException() {
		super();
	}

	/**
	 * Each element's toString becomes one error message, so a null element fails with
	 * NullPointerException.
	 */
	public MailException(Collection<?> messages) {
		super(messages);
	}

	public MailException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	public MailException(ListaMensagens msgs) {
		super(msgs);
	}

	public MailException(String prefixo, ListaMensagens msgs, Throwable e) {
		super(prefixo, msgs, e);
	}

	public MailException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	public MailException(String message, Throwable e) {
		super(message, e);
	}

	public MailException(String message) {
		super(message);
	}

	public MailException(String[] messages, Throwable e) {
		super(messages, e);
	}

	public MailException(String[] messages) {
		super(messages);
	}

	public MailException(ValidationException e) {
		super(e);
	}
}
