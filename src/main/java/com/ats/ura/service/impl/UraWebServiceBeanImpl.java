package com.ats.ura.service.impl;

import com.ats.ura.webservice.service.IDadosCliente;
import com.ats.ura.webservice.service.IDadosClienteserviceLocator;

import org.springframework.beans.factory.FactoryBean;

/**
 * Fabrica o cliente do serviço web da URA.
 */
public class UraWebServiceBeanImpl implements FactoryBean<IDadosCliente> {

    @Override
    public IDadosCliente getObject() throws Exception {
        // The locator throws a ServiceException, with its cause, when it cannot build the stub.
        return  new IDadosClienteserviceLocator().getIDadosClientePort();
    }

    @Override
    public Class<?> getObjectType() {
        return IDadosCliente.class;
    }

    /**
     * Not a singleton, so every injection gets a new stub from a new locator.
     */
    @Override
    public boolean isSingleton() {
        return false;
    }

}
