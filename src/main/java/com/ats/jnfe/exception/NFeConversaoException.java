/*
 * Unchecked NFeException subtype for conversion failures; every constructor forwards its arguments
 * to NFeException unchanged, with no default message.
 */
package com.ats.jnfe.exception;

public class NFeConversaoException extends NFeException {
    private static final long serialVersionUID = -5497777453589846839L;

    public NFeConversaoException() {
		super();
	}

	public NFeConversaoException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeConversaoException(String msg) {
		super(msg);
	}

	public NFeConversaoException(Throwable e) {
		super(e);
	}
}
