/*
 * Base for the NFe communication services: it holds a RequestAdapter and a
 * ComandoAppletNFeService, both injected by name, and sends every message exchange and XML
 * signature through the applet service. Subclasses choose the endpoint with getServico and then
 * call sendAndReceive or newSignature. Those calls reach the collaborator through its checked
 * getter, never through the raw field.
 */
package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.TpServico;
import br.com.jnfe.base.adapter.RequestAdapter;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

import java.io.IOException;
import java.util.Collection;

import javax.annotation.Resource;
import javax.xml.transform.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.XmlMappingException;
import org.w3c.dom.Element;

public abstract class AbstractNFeComunicacaoService {

    private static final Logger logger = LoggerFactory.getLogger(AbstractNFeComunicacaoService.class);

    protected RequestAdapter requestAdapter;

    protected ComandoAppletNFeService comandoAppletNFeService;

    /**
     * Delegates the exchange to the applet service; if none was injected, the getter raises
     * ConfigurationException before anything is sent.
     */
    protected Source sendAndReceive(ServicoWeb servico, Source requestPayload)
            throws XmlMappingException, IOException {
        return getComandoAppletNFeService().sendAndReceive(servico, requestPayload);
    }

    /**
     * Returns the first service, in the collection's iteration order, whose environment value
     * equals tpAmb and whose service type equals tpServico, so when two entries match the earlier
     * one wins; an empty or non-matching collection logs an error and ends in
     * IllegalArgumentException.
     */
    protected ServicoWeb getServico(Collection<ServicoWeb> servicos, char tpAmb, TpServico tpServico) {
        for (ServicoWeb servico : servicos) {
            if (tpAmb == servico.getTpAmb().getValue() && tpServico.equals(servico.getTpServico())) {
                logger.debug("Serviço utilizado: {}", servico);
                return servico;
            }
        }
        logger.error("Impossível localizar servico {} no ambiente {}.", tpServico, tpAmb);
        throw new IllegalArgumentException("Impossível localizar serviço");
    }

    protected String newSignature(Element root, String tagToSign) {
        return getComandoAppletNFeService().newSignature(root, tagToSign);
    }

    /**
     * Raises ConfigurationException instead of returning null, so code using this getter never
     * gets a missing adapter.
     */
    public RequestAdapter getRequestAdapter() {
        if(requestAdapter == null){
            throw new ConfigurationException("RequestAdapter não informado.");
        }

        return requestAdapter;
    }

    @Resource(name = "requestAdapter")
    public void setRequestAdapter(RequestAdapter requestAdapter) {
        this.requestAdapter = requestAdapter;
    }

    public ComandoAppletNFeService getComandoAppletNFeService() {
        if(comandoAppletNFeService == null) {
            throw new ConfigurationException("Serviço de comandos do applet de NFe não informado.");
        }

        return comandoAppletNFeService;
    }

    @Resource(name = "comandoAppletNFeService")
    public void setComandoAppletNFeService(ComandoAppletNFeService comandoAppletNFeService) {
        this.comandoAppletNFeService = comandoAppletNFeService;
    }
}
