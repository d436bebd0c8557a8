/*
 * Unchecked exception; each constructor passes its message and cause straight to RuntimeException.
 */
package com.ats.arquivocartao.exception;

public class ArquivoCartaoException extends RuntimeException {

	private static final long serialVersionUID = -1898304447335696028L;

	/**
	 * Leaves both message and cause null.
	 */
	public ArquivoCartaoException() {
		
	}
	
	public ArquivoCartaoException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public ArquivoCartaoException(String msg) {
		super(msg);
	}
	
	public ArquivoCartaoException(Throwable e) {
		super(e);
	}
}
