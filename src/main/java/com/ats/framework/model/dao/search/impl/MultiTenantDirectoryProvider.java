/*
 * Keeps one child directory provider per tenant, built on the tenant's first request and reused
 * after that. initialize only stores the name, properties and build context. For a new tenant,
 * getDirectory instantiates the class named in child_directory_provider, sets its indexBase to a
 * subfolder for that tenant, then initializes and starts it. stop stops every child built so far.
 * initialize must run before getDirectory.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.NullUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.lucene.store.Directory;
import org.hibernate.search.spi.BuildContext;
import org.hibernate.search.store.DirectoryProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provider do Hibernate Search para ambientes multi-tenant. Cria e recupera o índice de cada tenant, apontando para o
 * diretório correto e instanciando o provider indicado na propriedade child_directory_provider.
 */
public class MultiTenantDirectoryProvider<TDirectory extends Directory> implements DirectoryProvider<TDirectory> {
	private static final Logger logger = LoggerFactory.getLogger(MultiTenantDirectoryProvider.class);

	/**
	 * Guarded by its own monitor in both getDirectory and stop.
	 */
	private final Map<String, DirectoryProvider<TDirectory>> providers = new HashMap<String, DirectoryProvider<TDirectory>>();
	private String directoryProviderName;
	private Properties defaults;
	private BuildContext context;

	public MultiTenantDirectoryProvider() {
		logger.debug("Instanciando MultiTenantDirectoryProvider");
	}

	@Override
	public TDirectory getDirectory() {
		logger.debug("Entrando em getDirectory()");
		synchronized (providers) {
			// The current tenant id keys the map, so each tenant gets its own index directory.
			final String tenantId = TenantUtil.getTenantRequerido();

			DirectoryProvider<TDirectory> provider = providers.get(tenantId);
			if (provider == null) {
				logger.debug("Instanciando provider para {}", tenantId);

				// Nome do filho que será instanciado
				final String nomeChildProvider = defaults.getProperty("child_directory_provider");
				// A missing property fails on each call and nothing is cached for the tenant.
				if (NullUtil.isEmpty(nomeChildProvider)) {
					throw new ConfigurationException("Provider filho não informado.");
				}

				logger.debug("Instanciando {}", nomeChildProvider);
				try {
					@SuppressWarnings("unchecked")
					final Class<DirectoryProvider<TDirectory>> classe = (Class<DirectoryProvider<TDirectory>>) Class
							.forName(nomeChildProvider);
					// Class.newInstance needs a public no-argument constructor on the child class.
					provider = classe.newInstance();
				} catch (final ClassNotFoundException e) {
					throw new ConfigurationException("Erro ao instanciar o provider filho " + nomeChildProvider, e);
				} catch (final InstantiationException e) {
					throw new ConfigurationException("Erro ao instanciar o provider filho " + nomeChildProvider, e);
				} catch (final IllegalAccessException e) {
					throw new ConfigurationException("Erro ao instanciar o provider filho " + nomeChildProvider, e);
				}

				final String chaveIndexBase = "indexBase";
				// Shared values are read through the defaults fallback, so only this child's copy
				// changes. With indexBase "/idx" and tenant "t1" the child gets "/idx/t1"; an
				// absent indexBase yields "null/t1".
				final Properties propriedades = new Properties(defaults);
				propriedades.setProperty(chaveIndexBase, propriedades.getProperty(chaveIndexBase) + '/' + tenantId);

				provider.initialize(directoryProviderName, propriedades, context);
				provider.start();
				// Cached only after start succeeds, so a failure is retried on the next call.
				providers.put(tenantId, provider);
			}

			logger.debug("Retornando provider para {}", tenantId);
			return provider.getDirectory();
		}
	}

	@Override
	public void initialize(final String directoryProviderName, final Properties properties, final BuildContext context) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em initialize({}, {}, {})", directoryProviderName, properties, context);
		}

		this.directoryProviderName = directoryProviderName;
		this.defaults = properties;
		this.context = context;
	}

	@Override
	public void start() {
		// No work here; children start lazily in getDirectory.
		logger.debug("Entrando em start()");
	}

	@Override
	public void stop() {
		logger.debug("Entrando em stop()");

		// Children are stopped but kept in the map.
		synchronized (providers) {
			for (final DirectoryProvider<TDirectory> provider : providers.values()) {
				provider.stop();
			}
		}
	}
}
