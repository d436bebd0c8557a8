/*
 * Loads every properties resource that matches configLocation through Spring's pattern resolver
 * and merges them into composite bundles keyed by prefix and file name. getBundle then serves
 * requests through a custom Control that returns these preloaded bundles before falling back to
 * normal loading. initialize must run after the loader, configLocation and prefixo are set; until
 * then the map is empty and every lookup uses standard loading.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ResourceBundleService;
import com.ats.framework.util.CompositeResourceBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Gerenciador de arquivos de propriedades internacionalizadas por tipo de base.
 * Para facilitar o uso em Spring, é necessário acionar o método
 * {@link #initialize()} após injecionar a configuração de busca dos resources.
 */
public class PluggableResourceBundleServiceImpl implements ResourceBundleService, ResourceLoaderAware {

	private static final Logger logger = Logger.getLogger(PluggableResourceBundleServiceImpl.class);

	private String configLocation;

	private String prefixo;

	private ResourceLoader resourceLoader;

	/**
	 * The key is prefixo + '.' + file name without extension. For example, prefix "msg" and file
	 * "erros_pt_BR.properties" give "msg.erros_pt_BR".
	 */
	private Map<String, CompositeResourceBundle> bundles = new HashMap<String, CompositeResourceBundle>();

	// Control que resolve os bundles carregados antes de recorrer ao padrão
	private Control control = new Control();

	@Override
	public ResourceBundle getBundle(String baseName) {
		return ResourceBundle.getBundle(baseName, control);
	}

	@Override
	public ResourceBundle getBundle(String baseName, Locale locale) {
		return ResourceBundle.getBundle(baseName, locale, control);
	}

	/**
	 * Inicializa a lista de resource bundles
	 */
	public void initialize() {
		logger.info("Inicializando lista de resources a partir de "
				+ getConfigLocation());
		try {
			// Casting assumes the injected loader can resolve patterns. A ClassCastException here,
			// or any failure in processa, is caught below and rewrapped as ConfigurationException.
			for (Resource r : ((ResourcePatternResolver) getResourceLoader()).getResources(getConfigLocation())) {
				processa(r);
			}
			logger.info("Bundles criados: " + bundles.keySet());
		} catch (Throwable e) {
			throw new ConfigurationException("Erro ao carregar a lista de resources: " + e.getMessage(), e);
		}
	}

	private void processa(Resource r) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em processa(" + r + ")");
		}
		try {
			String nome = r.getFilename();
			// lastIndexOf('/') + 1 is 0 when the name has no slash. A name without a dot makes
			// substring throw, and initialize reports that as a configuration error.
			nome = getPrefixo() + '.' + nome.substring(nome.lastIndexOf('/') + 1, nome.lastIndexOf('.'));
			logger.debug("Nome do bundle: " + nome);
			CompositeResourceBundle crb = bundles.get(nome);
			// Resources with the same name, for example the same file in several jars, are merged
			// into one composite in the order the resolver returned them.
			if (crb == null) {
				crb = new CompositeResourceBundle();
				bundles.put(nome, crb);
			}
			InputStream in = r.getInputStream();
			try {
				crb.add(new PropertyResourceBundle(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ConfigurationException("Erro ao carregar " + r, e);
		}
	}

	/**
	 * @return o configLocation
	 */
	public String getConfigLocation() {
		if (configLocation == null) {
			throw new ConfigurationException("Arquivos de configuração do resource bundle não informados.");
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
	 * @return o prefixo
	 */
	public String getPrefixo() {
		return prefixo;
	}

	/**
	 * @param prefixo
	 *            o prefixo a ser configurado
	 */
	public void setPrefixo(String prefixo) {
		this.prefixo = prefixo;
	}

	private class Control extends ResourceBundle.Control {

		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader,
				boolean reload) throws IllegalAccessException, InstantiationException, IOException {
			if (logger.isDebugEnabled()) {
				logger.debug("Entrando em newBundle(" + baseName + ", " + locale + ", " + format + ", " + loader + ", "
						+ reload + ")");
			}
			// The class format is handed straight to the default behaviour. Only the properties
			// format is matched against preloaded bundles.
			if ("java.properties".equals(format)) {
				String ls = locale.toString();
				// The root locale prints as "", so "msg.erros" with pt_BR looks up
				// "msg.erros_pt_BR", and with the root locale looks up "msg.erros".
				String chave = baseName + (ls.isEmpty() ? "" : "_" + ls);
				ResourceBundle rb = bundles.get(chave);
				if (rb != null) {
					logger.debug("Encontrou " + baseName);
					return rb;
				}
			}
			return super.newBundle(baseName, locale, format, loader, reload);
		}

	}
}
