/*
 * Base unchecked exception for NFSe errors; each constructor forwards its arguments to
 * RuntimeException.
 */
package com.ats.nfse.exception;

public class NFSeException extends RuntimeException{
	private static final long serialVersionUID = 1300551567821539192L;

	public NFSeException() {

	}

	public NFSeException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFSeException(String msg) {
		super(msg);
	}

	public NFSeException(Throwable e) {
		super(e);
	}

}
