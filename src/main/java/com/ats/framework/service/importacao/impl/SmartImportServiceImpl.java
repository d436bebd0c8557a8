/*
 * Routes each import callback to the import service that the configured ServiceFactory picks for
 * the given pojo, and resolves that service again on every call. Plain preparation is always
 * forwarded. The stateful and post-import callbacks are forwarded only when the chosen service
 * implements StatefulImportService or PostImportService; otherwise they are skipped. A missing
 * factory, or a pojo with no responsible service, raises ConfigurationException.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.importacao.ImportService;
import com.ats.framework.service.importacao.PostImportService;
import com.ats.framework.service.importacao.StatefulImportService;
import com.ats.framework.service.util.ServiceFactory;

import java.io.Serializable;

public class SmartImportServiceImpl<Pojo extends Persistent> implements ImportService<Pojo>,
        PostImportService<Pojo>, StatefulImportService<Serializable, Pojo> {

    private ServiceFactory<Pojo, ImportService<Pojo>> serviceFactory;

    public Serializable criaState(Pojo pojo) {
        ImportService<Pojo> servico = getServico(pojo);
        // A service that is not stateful yields a null state.
        if (servico instanceof StatefulImportService) {
            // Unchecked cast: the delegate's state type is taken to be Serializable.
            return ((StatefulImportService<Serializable, Pojo>) servico).criaState(pojo);
        } else {
            return null;
        }
    }

    public void preparaParaImportacao(Serializable state, Pojo pojo) {
        ImportService<Pojo> servico = getServico(pojo);
        if (servico instanceof StatefulImportService) {
            ((StatefulImportService<Serializable, Pojo>) servico).preparaParaImportacao(state, pojo);
        }
    }

    public void preparaParaImportacao(Pojo pojo) {
        // Unlike the other callbacks, this one needs no capability check, because every
        // ImportService declares it.
        getServico(pojo).preparaParaImportacao(pojo);
    }

    public void aposImportacao(Pojo pojo, boolean novo) {
        ImportService<Pojo> servico = getServico(pojo);
        if (servico instanceof PostImportService) {
            ((PostImportService<Pojo>) servico).aposImportacao(pojo, novo);
        }
    }

    public void aposImportacao(Serializable state, Pojo pojo) {
        ImportService<Pojo> servico = getServico(pojo);
        if (servico instanceof StatefulImportService) {
            ((StatefulImportService<Serializable, Pojo>) servico).aposImportacao(state, pojo);
        }
    }

    public ImportService<Pojo> getServico(Pojo pojo) {
        ImportService<Pojo> servico = getServiceFactory().getResponsavel(pojo);
        // Fails fast with the pojo's class in the message instead of handing a null service to the
        // callers.
        if (servico == null) {
            throw new ConfigurationException(new StringBuilder().append("Serviço não encontrado para a classe ")
                    .append(pojo.getClass()).toString());
        }
        return servico;
    }

    public ServiceFactory<Pojo, ImportService<Pojo>> getServiceFactory() {
        // The factory must be injected through setServiceFactory before any callback runs.
        if (serviceFactory == null) {
            throw new ConfigurationException("ServiceFactory não informado.");
        }
        return serviceFactory;
    }

    public void setServiceFactory(ServiceFactory<Pojo, ImportService<Pojo>> serviceFactory) {
        this.serviceFactory = serviceFactory;
    }

}
