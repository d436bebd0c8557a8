/*
 * Base unchecked exception for the NFe subtypes; it extends RuntimeException, so callers need not
 * declare it, and it mirrors RuntimeException's four constructors.
 */
package com.ats.jnfe.exception;

public class NFeException extends RuntimeException {
    private static final long serialVersionUID = 1300551567821539192L;

    public NFeException() {
		super();
	}

	public NFeException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeException(String msg) {
		super(msg);
	}

	public NFeException(Throwable e) {
		super(e);
	}
}
