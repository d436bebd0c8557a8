package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuleException;
import com.ats.framework.service.util.PluggableStringListService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Implementa a lista de strings que pode ser configurada através de um mask de
 * recursos. Caso o service seja configurado via spring, o método initialize
 * deverá ser executado após injecionar as dependências.
 */
public class PluggableStringListServiceImpl extends HashSet<String> implements PluggableStringListService,
		ResourceLoaderAware {

	private static final Logger logger = Logger.getLogger(PluggableStringListServiceImpl.class);

	private String configLocation;

	private ResourceLoader resourceLoader;

	/**
	 * @return o configLocation
	 */
	public String getConfigLocation() {
		if (configLocation == null) {
			throw new ConfigurationException("Arquivos de configuração da lista não informados.");
		}
		return configLocation;
	}

	/**
	 * @param resourceMask
	 *            o configLocation a ser configurado
	 */
	public void setConfigLocation(String resourceMask) {
		this.configLocation = resourceMask;
	}

	/**
	 * @return o resourceLoader
	 */
	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("ResourceLoader não configurado");
		}
		return resourceLoader;
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.context.ResourceLoaderAware#setResourceLoader(org.
	 * springframework.core.io.ResourceLoader)
	 */
	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * Inicializa a lista através do mask de configuração.
	 */
	public void initialize() {
		logger.info("Inicializando lista de strings a partir de " + getConfigLocation());
		try {
			// Clearing first lets a repeated initialize reload rather than accumulate.
			this.clear();
			// The loader must be a ResourcePatternResolver. Any failure, including RuleException
			// from processa, is rethrown as ConfigurationException.
			for (Resource r : ((ResourcePatternResolver) getResourceLoader()).getResources(getConfigLocation())) {
				processa(r);
			}
			logger.debug("Resultado: " + this);
		} catch (Throwable e) {
			throw new ConfigurationException("Erro ao carregar a lista de strings: " + e.getMessage(), e);
		}
	}

	protected void processa(Resource resource) throws IOException {
		logger.debug("Entrando em processa(" + resource + ")");
		BufferedReader rdr = null;
		try {
			// Reads with the platform default charset.
			rdr = new BufferedReader(new InputStreamReader(resource.getInputStream()));
			String s = null;
			while ((s = rdr.readLine()) != null) {
				// elimina os espaços antes e depois
				s = s.trim();
				// faz o parser dos comentários
				if ("".equals(s) || s.startsWith("#") || s.startsWith(";")) {
					continue;
				}
				add(s);
			}
		} catch (IOException e) {
			throw new RuleException("Erro ao ler o DRL ", e);
		} finally {
			if (rdr != null) {
				try {
					rdr.close();
				} catch (IOException e) {
					// An exception thrown here replaces any exception already raised by the read
					// loop.
					throw new RuleException("Erro ao fechar o DRL ", e);
				}
			}
		}
	}

}
