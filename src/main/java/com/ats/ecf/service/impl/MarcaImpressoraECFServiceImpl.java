package com.ats.ecf.service.impl;

import com.ats.ecf.model.pojo.auxiliar.ECFMarcaImpressora;
import com.ats.ecf.model.pojo.auxiliar.ECFModeloImpressora;
import com.ats.ecf.service.MarcaImpressoraECFService;
import com.ats.framework.exception.ConfigurationException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Serviço para recuperar informações sobre marcas de impressoras fiscais.
 * 
 */
public class MarcaImpressoraECFServiceImpl implements MarcaImpressoraECFService, ResourceLoaderAware {

	/** Logger */
	private static final Logger logger = Logger.getLogger(MarcaImpressoraECFServiceImpl.class);

	/** Resource loader. */
	private ResourceLoader resourceLoader;
	/** Nome do arquivo de configuração. */
	private String nomeConfiguracao;

	/** Lista de marcas. */
	private List<ECFMarcaImpressora> lista;

	/**
	 * @see com.ats.ecf.service.MarcaImpressoraECFService#listaMarcas()
	 */
	@SuppressWarnings("unchecked")
	public List<ECFMarcaImpressora> listaMarcas() {
		// Built once. The empty list is assigned before loading and cleared again after an
		// exception, so later calls retry the load.
		if (lista == null) {
			lista = new ArrayList<ECFMarcaImpressora>();

			try {
				XStream xs = new XStream(new DomDriver());
				xs.allowTypesByWildcard(new String[] { "com.ats.**" });
				// Maps each file's root element to an ArrayList so that every file parses as a
				// list.
				xs.alias("marcas", ArrayList.class);
				xs.processAnnotations(ECFMarcaImpressora.class);
				xs.processAnnotations(ECFModeloImpressora.class);

				// Requires the loader to be a ResourcePatternResolver. The name may be a pattern
				// matching several files, whose lists are appended in the order found.
				Resource[] resources = ((ResourcePatternResolver) resourceLoader).getResources(getNomeConfiguracao());
				for (Resource res : resources) {
					logger.debug("Processando " + res);
					// This local list shadows the field, which is why the output goes through
					// this.lista.
					InputStream in = res.getInputStream();
					List<?> lista;
					try {
						lista = (List<?>) xs.fromXML(in);
					} finally {
						in.close();
					}

					// Gera a lista de saída.
					for (Object o : lista) {
						this.lista.add(((ECFMarcaImpressora) o));
					}
				}
			} catch (IOException e) {
				lista = null;
				throw new ConfigurationException("Erro ao obter a lista de impressoras.", e);
			} catch (ClassCastException e) {
				lista = null;
				throw new ConfigurationException("Erro ao obter a lista de impressoras.", e);
			}
		}

		return lista;
	}

	/**
	 * @param resourceLoader the resourceLoader to set
	 */
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * @return the nomeConfiguracao
	 */
	public String getNomeConfiguracao() {
		if (nomeConfiguracao == null) {
			throw new ConfigurationException("Arquivo de configuração não informado.");
		}

		return nomeConfiguracao;
	}

	/**
	 * @param nomeConfiguracao the nomeConfiguracao to set
	 */
	public void setNomeConfiguracao(String nomeConfiguracao) {
		this.nomeConfiguracao = nomeConfiguracao;
	}
}
