/*
 * FactoryBean that turns a list of location patterns into one Resource array for injection into
 * other beans. Each pattern gets the configuration directory URI in place of
 * RESOURCE_PATH_REFERENCE and is resolved through the injected ResourceLoader, and the matches are
 * appended in pattern order. A pattern that fails to resolve is logged and skipped, so the array
 * may hold fewer entries than the patterns suggest, or none.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.ApplicationConfigService;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

public class ApplicationConfigResourceArrayFactory implements FactoryBean, ResourceLoaderAware, ApplicationConfigResourceConsts {

	private static final Logger logger = Logger.getLogger(ApplicationConfigResourceArrayFactory.class);
	
	private ApplicationConfigService applicationConfigService;
	private ResourceLoader resourceLoader;
	private String[] configLocations;
	
	public Object getObject() throws Exception {
		String[] nomes = getConfigLocations();
		// The capacity is only a hint: one pattern can expand to many resources or to none.
		List<Resource> lista = new ArrayList<Resource>(nomes.length);
		
		loadConfigFiles(lista, nomes);
		
		return lista.toArray(new Resource[lista.size()]);
	}

	private void loadConfigFiles(List<Resource> lista, String[] nomes) {
		for (int i = 0; i != nomes.length; i++) {
			// Runs outside the try, so a missing configuration service stops the whole factory
			// with ConfigurationException instead of skipping this pattern.
			String caminho = nomes[i].replace(RESOURCE_PATH_REFERENCE, getURIBase().toString());
			logger.debug(new StringBuilder("Caminho: ").append(caminho).toString());
			
			try {
				// A non-pattern loader raises ClassCastException here, which the catch turns into
				// a logged skip.
				Resource[] resources = ((ResourcePatternResolver) getResourceLoader()).getResources(caminho);
				lista.addAll(Arrays.asList(resources));
			} catch (Exception e) {
				logger.warn(new StringBuilder("Falhou em carregar os resources no caminho: ").append(caminho).toString(), e);
			}
		}
	}

	public Class getObjectType() {
		// The empty array only supplies the Resource[] class so the container can match this bean
		// by type.
		return new Resource[0].getClass();
	}

	public boolean isSingleton() {
		return true;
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

	public String[] getConfigLocations() {
		if (configLocations == null) {
			throw new ConfigurationException("Localização dos arquivos de configuração não foi informada.");
		}
		
		return configLocations;
	}

	/**
	 * The singular setter name makes the bean property configLocation, even though it stores the
	 * whole array.
	 */
	public void setConfigLocation(String[] configLocations) {
		this.configLocations = configLocations;
	}

	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("ResourceLoader não informado.");
		}
		return resourceLoader;
	}

	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

}
