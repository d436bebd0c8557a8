/*
 * Configuration error built on the framework ValidationException, so it can report several
 * messages at once rather than a single string. All constructors forward to the matching
 * superclass form, with an optional prefix, cause or wrapped exception.
 */
package com.ats.jnfe.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public class NfeConfigurationException extends ValidationException {
    private static final long serialVersionUID = 8606758604981583485L;

    /**
     * Uses the superclass's implicit no-argument constructor, so no messages are added at
     * construction.
     */
    public NfeConfigurationException() {		
	}

	/**
	 * The raw Collection cast lets a collection of any element type through to the superclass
	 * constructor, with an unchecked warning instead of a compile error.
	 */
	public NfeConfigurationException(Collection<?> messages) {
		super((Collection) messages);
	}

	public NfeConfigurationException(ListaMensagens msgs, Throwable cause) {
		super(msgs, cause);
	}

	public NfeConfigurationException(ListaMensagens msgs) {
		super(msgs);
	}

	/**
	 * Prefix, list and cause are forwarded together; the superclass decides how the prefix is
	 * joined to the messages.
	 */
	public NfeConfigurationException(String prefixo, ListaMensagens msgs, Throwable cause) {
		super(prefixo, msgs, cause);
	}

	public NfeConfigurationException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	public NfeConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public NfeConfigurationException(String message) {
		super(message);
	}

	public NfeConfigurationException(String[] messages, Throwable cause) {
		super(messages, cause);
	}

	public NfeConfigurationException(String[] messages) {
		super(messages);
	}

	public NfeConfigurationException(ValidationException cause) {
		super(cause);
	}
}
