/*
 * Loads one filter-model tree from a classpath XML file with XStream, links each child to its
 * parent and stores the root with setModeloFiltro. The XML name comes from setXml and the
 * ResourceLoader from Spring. The root element's alias takes the class of the object returned by
 * getModeloFiltro when the streamer is first built, so a filter model has to be present before the
 * first load.
 */
package com.ats.framework.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.impl.SimpleModeloFiltroImpl;
import com.ats.framework.service.config.ModeloFiltroService;
import com.ats.framework.util.IOUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class GenericModeloFiltroServiceXML extends AbstractModeloFiltroService
		implements ModeloFiltroService, ResourceLoaderAware {

	private static final long serialVersionUID = -7512054478151596886L;

	private static final Logger logger = Logger.getLogger(GenericModeloFiltroServiceXML.class);

	/** Streamer XML */
	private transient XStream streamer;

	/** Endereço do arquivo XML */
	private String xml;

	/**
	 * Responsável por buscar o recurso na pasta de resources através do nome do
	 * arquivo XML
	 */
	private transient ResourceLoader resourceLoader;

	@Override
	public void processaCarregamento() {
		// carregaXML returns null after logging when the file cannot be opened.
		final InputStream is = carregaXML();
		final ModeloFiltro modeloFiltro;
		try {
			modeloFiltro = (ModeloFiltro) getStreamer().fromXML(is);
		} finally {
			// Closing in finally releases the stream even when deserialization throws.
			IOUtil.fecha(is);
		}
		// Parent links are set before setModeloFiltro, so whoever reads the stored model gets a
		// fully linked tree.
		processaModeloFilho(modeloFiltro);
		setModeloFiltro(modeloFiltro);
	}

	/**
	 * Percorre a estrutura de modelos de filtro e seta o pai de cada filho
	 * 
	 * @param pai modelo de filtro a processar
	 * @return o próprio modelo informado
	 */
	private ModeloFiltro processaModeloFilho(ModeloFiltro pai) {
		// Walks the tree depth-first, linking each child's subtree before the child gets its
		// parent. For example, root A with child B and grandchild C sets C's parent to B, then B's
		// parent to A. A null or leaf node comes back unchanged. Every child must be a
		// SimpleModeloFiltroImpl, or the cast throws ClassCastException.
		if (pai != null) {
			final Collection<ModeloFiltro> filhos = pai.getFilhos();
			if (filhos != null && filhos.size() > 0) {
				for (ModeloFiltro filho : filhos) {
					filho = processaModeloFilho(filho);
					((SimpleModeloFiltroImpl) filho).setPai(pai);
				}
			} else {
				return pai;
			}
		} else {
			return pai;
		}
		return pai;
	}

	private InputStream carregaXML() {
		InputStream is = null;
		try {
			is = getResource().getInputStream();
		} catch (final FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		} catch (final MalformedURLException e) {
			logger.error(e.getMessage(), e);
		} catch (final IOException e) {
			logger.error(e.getMessage(), e);
		}
		return is;
	}

	protected XStream getStreamer() {
		if (streamer == null) {
			// Built once and cached; only com.ats types are allowed for deserialization besides
			// XStream's defaults.
			streamer = new XStream(new DomDriver());
			streamer.allowTypesByWildcard(new String[] { "com.ats.**" });
			// configura alias
			streamer.alias("modeloFiltro", getModeloFiltro().getClass());
		}
		return streamer;
	}

	public String getXml() {
		if (xml == null || xml.length() <= 0)
			throw new ConfigurationException("Path do XML não foi configurado.");

		// Uses the same mapping as the field service: "filtros.cliente" gives
		// "classpath:filtros/cliente.xml".
		final String novoXML = new StringBuilder("classpath:").append(xml.replace(".", "/"))
				.append(".xml").toString();
		return novoXML;
	}

	public void setXml(final String xml) {
		this.xml = xml;
	}

	protected ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("ResourceLoader não configurado");
		}
		return resourceLoader;
	}

	protected Resource getResource() {
		return getResourceLoader().getResource(getXml());
	}

	@Override
	public void setResourceLoader(final ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}
}
