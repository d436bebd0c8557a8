/*
 * Unchecked NFeException subtype for XML signing failures; the no-argument and cause-only
 * constructors supply a fixed default message, and the others keep the caller's message.
 */
package com.ats.jnfe.exception;

public class NFeAssinaturaException extends NFeException {
    private static final long serialVersionUID = 1300551567821539192L;

    public NFeAssinaturaException() {
		super("Erro ao assinar o XML");
	}

	public NFeAssinaturaException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeAssinaturaException(String msg) {
		super(msg);
	}

	public NFeAssinaturaException(Throwable e) {
		super("Erro ao assinar o XML", e);
	}
}
