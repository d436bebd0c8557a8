package com.ats.ecf.exception;

/**
 * Lançada quando ocorre algum erro na codificação ou decodificação de dados da assinatura EAD de uma impressora ou dockecf
 */
public class AssinaturaEADException extends RuntimeException{
	private static final long serialVersionUID = 4584097290503348927L;

	/**
	 * Unlike the other constructors, this leaves the message null, so getMessage returns null.
	 */
	public AssinaturaEADException() {}

	public AssinaturaEADException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssinaturaEADException(String message) {
		super(message);
	}

	public AssinaturaEADException(Throwable cause) {
		super(cause);
	}
}
