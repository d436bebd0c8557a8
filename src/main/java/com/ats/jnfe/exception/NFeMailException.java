/*
 * Unchecked NFeException subtype for mail failures; its four constructors forward to NFeException
 * and add no default message.
 */
package com.ats.jnfe.exception;

public class NFeMailException extends NFeException {

    private static final long serialVersionUID = 502032534099625105L;

    public NFeMailException() {
		super();
	}

	public NFeMailException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeMailException(String msg) {
		super(msg);
	}

	public NFeMailException(Throwable e) {
		super(e);
	}

}
