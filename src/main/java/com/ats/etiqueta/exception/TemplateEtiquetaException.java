/*
 * Unchecked exception for template processing errors, with the same four constructor shapes as its
 * siblings. A cause passed without a message gets the default text, not the cause's message.
 */
package com.ats.etiqueta.exception;

public class TemplateEtiquetaException extends EtiquetaException {

    private static final long serialVersionUID = -4745646443351627782L;

    private static final String MENSAGEM_PADRAO = "Erro ao processar o template da etiqueta";

    public TemplateEtiquetaException() {
        super(MENSAGEM_PADRAO);
    }

    public TemplateEtiquetaException(String msg, Throwable e) {
        super(msg, e);
    }

    public TemplateEtiquetaException(String e) {
        super(e);
    }

    public TemplateEtiquetaException(Throwable e) {
        super(MENSAGEM_PADRAO, e);
    }
}
