package com.ats.jnfe.service.comunicacao;

import org.springframework.ws.transport.WebServiceMessageSender;

/**
 * Este bean tem a propriedade para desativar a validação do certificado servidor.
 */
public interface NFeMessageSender extends WebServiceMessageSender {

    /**
     * Indica se o certificado do servidor remoto deve ser validado.
     *
     * @param validaCertificadoServidor quando <b>verdadeiro</b> o certificado do servidor é validado.
     */
    public void setValidaCertificadoServidor(boolean validaCertificadoServidor);
}
