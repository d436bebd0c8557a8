/*
 * Unchecked NFeException for failed exchanges with the NFe server; constructors without a message
 * fall back to a fixed text, and NFeSemRetornoComunicacaoException extends it.
 */
package com.ats.jnfe.exception;

public class NFeComunicacaoException extends NFeException {
    private static final long serialVersionUID = 1300551567821539192L;

    public NFeComunicacaoException() {
		super("Falha ao comunicar com o servidor da NFe");
	}

	public NFeComunicacaoException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeComunicacaoException(String msg) {
		super(msg);
	}

	public NFeComunicacaoException(Throwable e) {
		super("Falha ao comunicar com o servidor da NFe", e);
	}
}
