package com.ats.framework.exception;

/**
 * Exceção no uso do scanner de vírus.
 */
public class VirusScannerException extends RuntimeException {

	/**
	 * Fixed so serialized instances stay compatible while this value is unchanged.
	 */
	private static final long serialVersionUID = -7385330774667973018L;

	/**
	 * Instancia uma exceção do {@link VirusScannerException}
	 * @param msg Mensagem da exceção.
	 * @param e Exceção que causou esta.
	 */
	public VirusScannerException(String msg, Throwable e) {
		super(msg, e);
	}
	
	/**
	 * Instancia uma exceção do {@link VirusScannerException}
	 * @param msg Mensagem da exceção.
	 */
	public VirusScannerException(String msg) {
		super(msg);
	}

}
