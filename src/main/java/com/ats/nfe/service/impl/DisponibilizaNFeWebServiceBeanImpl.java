/*
 * Spring factory bean that builds an IDisponibilizaNFe stub from a new locator at the locator's
 * configured address.
 */
package com.ats.nfe.service.impl;

import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFe;
import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFeserviceLocator;

import org.springframework.beans.factory.FactoryBean;

public class DisponibilizaNFeWebServiceBeanImpl implements FactoryBean<IDisponibilizaNFe> {

    @Override
    public IDisponibilizaNFe getObject() throws Exception {
	// A malformed address or a stub that cannot be built throws a ServiceException.
	return new IDisponibilizaNFeserviceLocator().getIDisponibilizaNFePort();
    }

    @Override
    public Class<?> getObjectType() {
        return IDisponibilizaNFe.class;
    }

    @Override
    public boolean isSingleton() {
        // Not a singleton, so each lookup or injection builds a new locator and stub.
        return false;
    }

}
