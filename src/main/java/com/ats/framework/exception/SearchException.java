/*
 * Validation exception for search problems with no state of its own; every constructor delegates
 * to ValidationException, which rebuilds the given messages into its own list and collapses
 * repeated colon-separated parts.
 */
package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Exceção específica para problemas com pesquisas.
 * 
 */
public class SearchException extends ValidationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= 5952259991170846132L;

	public SearchException() {
		super();
	}

	public SearchException(Collection<?> messages) {
		super(messages);
	}

	public SearchException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	public SearchException(ListaMensagens msgs) {
		super(msgs);
	}

	/**
	 * The combined list comes from ListaMensagens built from prefixo and msgs, then is copied as
	 * for any other list.
	 */
	public SearchException(String prefixo, ListaMensagens msgs, Throwable e) {
		super(prefixo, msgs, e);
	}

	public SearchException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	public SearchException(String message, Throwable e) {
		super(message, e);
	}

	/**
	 * A null message makes ValidationException throw InvalidParameterException, so no
	 * SearchException is built.
	 */
	public SearchException(String message) {
		super(message);
	}

	public SearchException(String[] messages, Throwable e) {
		super(messages, e);
	}

	public SearchException(String[] messages) {
		super(messages);
	}

	public SearchException(ValidationException e) {
		super(e);
	}
}
