/*
 * Unchecked exception for errors while processing an etiqueta configuration. The no-argument and
 * cause-only constructors both fall back to the fixed default message.
 */
package com.ats.etiqueta.exception;

public class ConfiguracaoEtiquetaException extends EtiquetaException {

    private static final long serialVersionUID = 688199893944095764L;

    private static final String MENSAGEM_PADRAO = "Erro ao processar a configuração da etiqueta";

    public ConfiguracaoEtiquetaException() {
        super(MENSAGEM_PADRAO);
    }

    /**
     * Keeps the given message unchanged and chains e as the cause.
     */
    public ConfiguracaoEtiquetaException(String msg, Throwable e) {
        super(msg, e);
    }

    public ConfiguracaoEtiquetaException(String e) {
        super(e);
    }

    public ConfiguracaoEtiquetaException(Throwable e) {
        super(MENSAGEM_PADRAO, e);
    }
}
