/*
 * Unchecked NFeException subtype for certificate-store failures; each constructor passes its
 * arguments straight to NFeException and adds no default message.
 */
package com.ats.jnfe.exception;

public class NFeArmazemCertificadoException extends NFeException {
    private static final long serialVersionUID = -5497777453589846839L;

    public NFeArmazemCertificadoException() {
		super();
	}

	public NFeArmazemCertificadoException(String msg, Throwable e) {
		super(msg, e);
	}

	public NFeArmazemCertificadoException(String msg) {
		super(msg);
	}

	public NFeArmazemCertificadoException(Throwable e) {
		super(e);
	}
}
