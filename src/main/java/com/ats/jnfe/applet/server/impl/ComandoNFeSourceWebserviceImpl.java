/*
 * Publishes the applet command exchange as a JAX-WS web service and forwards each aceitaComando
 * call to the ComandoNFeSource set on it.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.applet.protocol.ComandoNFeSource;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;

import javax.jws.WebService;

/**
 * endpointInterface makes the published contract come from ComandoNFeSourceWebservice, not from
 * this class.
 */
@WebService(
        endpointInterface = "com.ats.jnfe.applet.server.ComandoNFeSourceWebservice",
        targetNamespace = "http://www.vendor.example"
)
public class ComandoNFeSourceWebserviceImpl implements ComandoNFeSourceWebservice {
    private ComandoNFeSource comandoNFeSource;

    @Override
    public AbstractNFeMensagem aceitaComando(final AbstractNFeMensagem retorno) {
        return getComandoNFeSource().aceitaComando(retorno);
    }

    public ComandoNFeSource getComandoNFeSource() {
        // Each call fails with ConfigurationException until a source has been set.
        if (comandoNFeSource == null)
            throw new ConfigurationException("Fonte de comandos não informada.");
        return comandoNFeSource;
    }

    public void setComandoNFeSource(final ComandoNFeSource comandoNFeSource) {
        this.comandoNFeSource = comandoNFeSource;
    }

}
