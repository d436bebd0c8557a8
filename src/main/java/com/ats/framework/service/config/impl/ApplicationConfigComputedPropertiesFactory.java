/*
 * Spring FactoryBean that produces a Properties object with two entries taken from the application
 * configuration directory: RESOURCE_PATH_PROPERTY holds its file URI and RESOURCE_DIR_PROPERTY its
 * absolute path. Because isSingleton returns true, the container builds it once and reuses it. The
 * configuration service must be injected before getObject runs, or getApplicationConfigService
 * throws ConfigurationException.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.ApplicationConfigService;

import java.net.URI;
import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;

public class ApplicationConfigComputedPropertiesFactory implements FactoryBean, ApplicationConfigResourceConsts {

	private ApplicationConfigService applicationConfigService;

	public Object getObject() throws Exception {
		Properties props = new Properties();
		// Both entries are Strings, so getProperty can read them back; the URI form carries the
		// file: scheme, the directory form does not.
		props.put(RESOURCE_PATH_PROPERTY, getURIBase().toString());
		props.put(RESOURCE_DIR_PROPERTY, getDirBase());
		return props;
	}
	
	public Class<?> getObjectType() {
		return Properties.class;
	}
	
	public boolean isSingleton() {
		return true;
	}
	
	private String getDirBase() {
		return getApplicationConfigService().getApplicationConfigPath().getAbsolutePath();
	}
	
	private URI getURIBase() {
		return getApplicationConfigService().getApplicationConfigPath().toURI();
	}

	public ApplicationConfigService getApplicationConfigService() {
		if (applicationConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de aplicação não informado.");
		}
		return applicationConfigService;
	}

	public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
		this.applicationConfigService = applicationConfigService;
	}

}
