/*
 * Unchecked exception for failures talking to the NFSe server; the constructors without a message
 * use a fixed default text.
 */
package com.ats.nfse.exception;

public class NFSeComunicacaoException extends NFSeException{
	private static final long serialVersionUID = 1300551567821539192L;

	public NFSeComunicacaoException() {
		super("Falha ao comunicar com o servidor da NFSe");
	}

	public NFSeComunicacaoException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFSeComunicacaoException(String msg) {
		super(msg);
	}

	public NFSeComunicacaoException(Throwable e) {
		super("Falha ao comunicar com o servidor da NFSe", e);
	}

}
