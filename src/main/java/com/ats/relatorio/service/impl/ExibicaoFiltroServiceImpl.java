package com.ats.relatorio.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExpressionService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.ExibicaoFiltro;
import com.ats.relatorio.service.ExibicaoFiltroService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.StopWatch;

/**
 * Implementação do serviço de carregamento e avaliação dos campos de exibicação
 * dos filtros de relatório, fazendo o carregamento das informações de um arquivo
 * XML guardando na memória para avaliação posterior.
 */
public class ExibicaoFiltroServiceImpl implements ExibicaoFiltroService, ResourceLoaderAware {

	private static final Logger logger = Logger.getLogger(ExibicaoFiltroServiceImpl.class);
	
	/** ResourceLoader usado para carregar os arquivos. */
	private ResourceLoader resourceLoader;
	/** Localização das configurações. */
	private String configLocation;
	/** Serviço de expressões. */
	private ExpressionService expressionService;
	/** Mapa de listas de configurações de exibição de relatório. */
	private Map<String, List<ExibicaoFiltro>> mapa;

	@Override
	@SuppressWarnings("unchecked")
	public List<ExibicaoFiltro> carregaConfiguracoes(String chave) {
		// Callers get a copy because the filter overload writes texto into each item. Editing the
		// cached list would carry one request's values into the next. mapa is only filled by
		// initialize().
		return ClassUtil.copiaObjeto(mapa.get(chave));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ExibicaoFiltro> carregaConfiguracoes(String chave, Map<String, Object> filtros) {
		List<ExibicaoFiltro> lista = carregaConfiguracoes(chave);
		if (NullUtil.isEmpty(lista))
			return new ArrayList<>();

		/* Processa as expressões dos filtros para guardar seus valores. */
		for (ExibicaoFiltro ex: lista) {
			if (!NullUtil.isEmpty(ex.getExpressao())) {
				// The expression result must not be null, because toString() is called on it.
				ex.setTexto(getExpressionService().executaExpressao(
						ex.getExpressao(), filtros).toString());
			}
			// After this loop texto is never null. Items without an expression keep the text from
			// the XML.
			if (NullUtil.isEmpty(ex.getTexto()))
				ex.setTexto("");
		}
		
		return lista;
	}
	
	/**
	 * Carrega os elementos de configuração, guardando-os em memória.
	 * 
	 * @throws ConfigurationException se houver algum problema.
	 */
	public void initialize() {
		logger.info("Inicializando serviço de exibição de filtros.");
		
		// A new map is built on each call, so calling initialize() again drops keys whose files
		// are gone.
		mapa = new HashMap<String, List<ExibicaoFiltro>>();
		XStream xs = new XStream(new DomDriver());
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		// Only elements named "filtro" map to ExibicaoFiltro. Other names fall back to XStream's
		// default class lookup.
		xs.alias("filtro", ExibicaoFiltro.class);
		StopWatch sw = new StopWatch();
		sw.start();
		try {
			// The loader must be a ResourcePatternResolver, so configLocation can be a wildcard
			// pattern. Any other loader fails the cast here.
			Resource[] resources = ((ResourcePatternResolver) getResourceLoader()).getResources(
					getConfigLocation());
			for (Resource r: resources) {
				String nome = r.getFilename();
				// The key is the file name without folder or extension, e.g. "vendas.xml" gives
				// "vendas". A name without a dot makes substring throw. Files with the same name
				// overwrite each other, last one wins.
				String chave = nome.substring(nome.lastIndexOf('/') + 1, nome.lastIndexOf('.'));
				try (InputStream in = r.getInputStream()) {
					List<ExibicaoFiltro> lista = (List<ExibicaoFiltro>)xs.fromXML(in);
					mapa.put(chave, lista);
				}
			}
			sw.stop();
		} catch (Throwable e) {
			throw new ConfigurationException("Erro ao carregar a lista de resources: "
					+ e.getMessage(), e);
		}
		
		logger.info("Concluída inicialização do serviço de exibição de filtros. Tempo total: "
				+ sw.getTotalTimeMillis() + " ms.");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * @return the resourceLoader
	 */
	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null)
			throw new ConfigurationException("ResourceLoader não configurado.");
		return resourceLoader;
	}

	/**
	 * Local das configurações.
	 * 
	 * @return the configLocation.
	 */
	public String getConfigLocation() {
		if (configLocation == null)
			throw new ConfigurationException("Local das configurações não configurado.");
		return configLocation;
	}

	/**
	 * Local das configurações.
	 * 
	 * @param configLocation the configLocation to set
	 */
	public void setConfigLocation(String configLocation) {
		this.configLocation = configLocation;
	}

	/**
	 * @return the expressionService
	 */
	public ExpressionService getExpressionService() {
		if (expressionService == null)
			throw new ConfigurationException("Serviço de expressões não informado.");
		return expressionService;
	}

	/**
	 * @param expressionService the expressionService to set
	 */
	public void setExpressionService(ExpressionService expressionService) {
		this.expressionService = expressionService;
	}

}
