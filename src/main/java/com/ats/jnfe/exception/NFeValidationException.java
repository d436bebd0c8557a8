/*
 * Validation failure built on the framework ValidationException, so it carries a list of messages
 * instead of one string. Each constructor only forwards to the matching superclass form, with an
 * optional prefix, cause or wrapped exception.
 */
package com.ats.jnfe.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public class NFeValidationException extends ValidationException {
    private static final long serialVersionUID = 5548948187376287114L;

    /**
     * Relies on the superclass's implicit no-argument constructor, so no messages are supplied
     * here.
     */
    public NFeValidationException() {		
	}

	/**
	 * Casting to a raw Collection lets a collection of any element type reach the superclass
	 * constructor; the compiler warns but accepts it.
	 */
	public NFeValidationException(Collection<?> messages) {
		super((Collection) messages);
	}

	public NFeValidationException(ListaMensagens msgs, Throwable cause) {
		super(msgs, cause);
	}

	public NFeValidationException(ListaMensagens msgs) {
		super(msgs);
	}

	public NFeValidationException(String prefixo, ListaMensagens msgs, Throwable cause) {
		super(prefixo, msgs, cause);
	}

	public NFeValidationException(String prefixo, ListaMensagens msgs) {
		super(prefixo, msgs);
	}

	public NFeValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public NFeValidationException(String message) {
		super(message);
	}

	public NFeValidationException(String[] messages, Throwable cause) {
		super(messages, cause);
	}

	public NFeValidationException(String[] messages) {
		super(messages);
	}

	/**
	 * Passes an existing ValidationException to the superclass, so a generic validation failure
	 * can be rethrown under this NFe-specific type.
	 */
	public NFeValidationException(ValidationException cause) {
		super(cause);
	}
}
