package com.ats.neogrid.exception;

import com.ats.nfse.exception.NFSeException;

/**
 * Exceção lançada quando há erro no processo de integração com o NeoGrid para NFS-e
 */
public class NeoGridNFSeException extends NFSeException {
	private static final long serialVersionUID = -7657302016320882944L;

	public NeoGridNFSeException() {
	}
	
	/**
	 * Keeps the cause, so the underlying integration error stays in the stack trace.
	 */
	public NeoGridNFSeException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public NeoGridNFSeException(String msg) {
		super(msg);
	}
	
	public NeoGridNFSeException(Throwable e) {
		super(e);
	}

}
