/*
 * Spring FactoryBean that builds an IRegistro port from a new IRegistroserviceLocator on each
 * getObject call; because isSingleton returns false, the container does not cache the result.
 */
package com.ats.senha.service.impl;

import com.ats.senha.webservice.service.IRegistro;
import com.ats.senha.webservice.service.IRegistroserviceLocator;

import org.springframework.beans.factory.FactoryBean;

public class SenhaWebServiceBeanImpl implements FactoryBean<IRegistro> {

	@Override
	public IRegistro getObject() throws Exception {
		return new IRegistroserviceLocator().getIRegistroPort();
	}

	@Override
	public Class<?> getObjectType() {
		return IRegistro.class;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

}
