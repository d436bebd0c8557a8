/*
 * Memoises another accessor factory per class. The first buildAcessors call for a class asks the
 * wrapped factory and stores the resulting array in a HashMap. Later calls for that class return
 * the same array object without rebuilding it. A null result is not remembered, so it is requested
 * again next time. The wrapped factory must be set, or a cache miss throws ConfigurationException.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.framework.exception.ConfigurationException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Adiciona o cache ao factory de acessores.
 *
 * @param <T> o tipo de dados a ser analisado
 */
public class CampoAccessorFactoryCache<T> implements CampoAccessorFactory<T> {

	private static final Logger logger = Logger.getLogger(CampoAccessorFactoryCache.class);

	private CampoAccessorFactory<T> factory;

	/**
	 * O cache por si s&oacute;.
	 */
	private Map<Class<T>, CampoAccessor<T,?>[]> cache = new HashMap<Class<T>, CampoAccessor<T,?>[]>();

	/* (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.CampoAccessorFactory#buildAcessors(java.lang.Class)
	 */
	public CampoAccessor<T, ?>[] buildAcessors(final Class<T> classe) {

		CampoAccessor<T, ?>[] acessores = cache.get(classe);

		if (acessores == null) {

			if (logger.isDebugEnabled())
				logger.debug("Classe não consta do cache. Invocando a rotina de construção da coleção.");

			acessores = getFactory().buildAcessors(classe);
			cache.put(classe, acessores);
		}

		return acessores;
	}

	public CampoAccessorFactory<T> getFactory() {
		if (factory == null)
			throw new ConfigurationException("Factory não informado.");

		return factory;
	}

	public void setFactory(CampoAccessorFactory<T> factory) {
		this.factory = factory;
	}
}
