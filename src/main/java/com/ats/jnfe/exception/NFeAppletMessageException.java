/*
 * Wraps an applet error report in a validation exception: the report's messages go to the
 * superclass, and its error type and XML are copied into fields that only getters expose.
 */
package com.ats.jnfe.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.jnfe.applet.protocol.command.ErroNFeMensagem;
import com.ats.jnfe.applet.protocol.command.TipoErro;

public class NFeAppletMessageException extends ValidationException {
    private static final long serialVersionUID = -666027471574759457L;

    private TipoErro tipoErro;
    private String xml;

    /**
     * Dereferences erro three times, so a null argument fails with a NullPointerException.
     */
    public NFeAppletMessageException(ErroNFeMensagem erro) {
        super(erro.getMensagens());
        this.tipoErro = erro.getTipoErro();
        this.xml = erro.getXml();
    }

    public TipoErro getTipoErro() {
        return tipoErro;
    }

    public String getXml() {
        return xml;
    }
}
