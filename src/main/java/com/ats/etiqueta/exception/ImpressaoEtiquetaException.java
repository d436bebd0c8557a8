/*
 * Unchecked exception for printing failures. When no message is given, both the empty and the
 * cause-only constructors use the default text, so the cause's own message does not replace it.
 */
package com.ats.etiqueta.exception;

public class ImpressaoEtiquetaException extends EtiquetaException {

    private static final long serialVersionUID = -4745646443351627782L;

    private static final String MENSAGEM_PADRAO = "Problema ao imprimir a etiqueta";

    public ImpressaoEtiquetaException() {
        super(MENSAGEM_PADRAO);
    }

    public ImpressaoEtiquetaException(String msg, Throwable e) {
        super(msg, e);
    }

    public ImpressaoEtiquetaException(String e) {
        super(e);
    }

    public ImpressaoEtiquetaException(Throwable e) {
        super(MENSAGEM_PADRAO, e);
    }
}
