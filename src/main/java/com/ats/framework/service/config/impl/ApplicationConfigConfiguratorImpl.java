/*
 * Run with the container's bean factory, it loads additional XML bean definitions into that
 * factory. It puts the configuration directory URI in place of the @{aplicacao.config} marker in
 * configLocation, resolves the resulting pattern through the ResourceLoader injected via
 * ResourceLoaderAware, and reads each matching resource into the factory. The configuration
 * service, location and loader must be set before postProcessBeanFactory runs; otherwise their
 * getters throw ConfigurationException. If resolution fails, it logs a warning and adds nothing,
 * but parse errors in a found file propagate.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.ApplicationConfigConfigurator;
import com.ats.framework.service.config.ApplicationConfigService;

import java.net.URI;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

public class ApplicationConfigConfiguratorImpl implements ApplicationConfigConfigurator, ResourceLoaderAware {

	private static final Logger logger = Logger.getLogger(ApplicationConfigConfiguratorImpl.class);
	/**
	 * Same marker text as in ApplicationConfigResourceConsts; String.replace treats it literally,
	 * so the braces need no escaping.
	 */
	private static String RESOURCE_PATH_REFERENCE = "@{aplicacao.config}";
	
	private ApplicationConfigService applicationConfigService;
	private ResourceLoader resourceLoader;
	private String configLocation;

	public void postProcessBeanFactory(ConfigurableListableBeanFactory factory) throws BeansException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em postProcessBeanFactory(...)");
		}

		String caminho = getConfigLocation().replace(RESOURCE_PATH_REFERENCE, getURIBase().toString());

		///////////////////////////////////////////////////////////////////////
		// Localização dos recursos de configuração
		///////////////////////////////////////////////////////////////////////

		XmlBeanDefinitionReader definitionReader = new XmlBeanDefinitionReader((BeanDefinitionRegistry) factory);

		Resource[] resources;

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Caminho de busca: ").append(caminho).toString());
		}
		
		try {
			// A loader that is not a ResourcePatternResolver fails this cast with
			// ClassCastException, which the catch below also absorbs.
			resources = ((ResourcePatternResolver) getResourceLoader()).getResources(caminho);
		} catch (Exception e) {
			// Resolution failure is logged and startup continues without the extra definitions.
			logger.warn("Falhou em carregar os arquivos de configuração.", e);
			return;
		}

		// Files are read in the order the resolver returns them; a BeanDefinitionStoreException
		// from a malformed file is not caught and leaves postProcessBeanFactory.
		for (Resource recurso : resources) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Carregando ").append(recurso).toString());
			}

			definitionReader.loadBeanDefinitions(recurso);
		}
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

	public String getConfigLocation() {
		if (configLocation == null) {
			throw new ConfigurationException("Localização dos arquivos de configuração não foi informada.");
		}
		return configLocation;
	}

	public void setConfigLocation(String configLocation) {
		this.configLocation = configLocation;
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
