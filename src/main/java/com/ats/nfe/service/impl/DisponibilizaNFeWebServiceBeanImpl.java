package com.ats.nfe.service.impl;

import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFe;
import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFeserviceLocator;

import org.springframework.beans.factory.FactoryBean;

public class DisponibilizaNFeWebServiceBeanImpl implements FactoryBean<IDisponibilizaNFe> {

    @Override
    public IDisponibilizaNFe getObject() throws Exception {
	// May yield null if the stub cannot be built; a malformed address throws.
	return new IDisponibilizaNFeserviceLocator().getIDisponibilizaNFePort();
    }

    @Override
    public Class<?> getObjectType() {
        return IDisponibilizaNFe.class;
    }

    @Override
    public boolean isSingleton() {
        // Not a singleton: each lookup creates a new locator and stub.
        return false;
    }

}
