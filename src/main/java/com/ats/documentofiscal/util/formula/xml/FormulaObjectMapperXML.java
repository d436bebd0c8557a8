/*
 * Reads formula object definitions with XStream from every resource that matches a location
 * pattern, and keeps them for lookup by name. Spring supplies the resource loader through
 * ResourceLoaderAware, and the loader must also be a ResourcePatternResolver. configLocation must
 * be set before the first load. buscaObjeto maps the files on its first call and reuses that list
 * afterwards. While loading, each object's description falls back to its name, and an empty set of
 * supported types becomes every TipoFormula value.
 */
package com.ats.documentofiscal.util.formula.xml;

import com.ats.basico.model.pojo.enumeration.TipoFormula;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

public class FormulaObjectMapperXML implements ResourceLoaderAware {

	private XStream xStream;
	/**
	 * Cached result, null until setObjetos runs. Calling mapeiaXML directly rereads the files
	 * without touching this cache.
	 */
	private ArrayList<FormulaObjectXML> objetos;
	private String configLocation;
	private ResourceLoader resourceLoader;

	public ArrayList<FormulaObjectXML> getObjetos() {
		return objetos;
	}

	public void setObjetos() {
		objetos = this.mapeiaXML();
	}

	/**
	 * A linear scan where the first exact name match wins. If two resources define the same name,
	 * the one read earlier is returned.
	 */
	public FormulaObjectXML buscaObjeto(String nomeObjeto) {
		if (objetos == null) {
			setObjetos();
		}
		try {
			for (FormulaObjectXML fo : this.getObjetos()) {
				if (fo.getNome().equals(nomeObjeto)) {
					return fo;
				}
			}
			// The not-found case is raised as a NullPointerException so it shares the catch below
			// with an object whose name is null. Both end up as a ConfigurationException.
			throw new NullPointerException(MessageFormat.format("Objeto \"{0}\" não encontrado.", nomeObjeto));
		} catch (NullPointerException e) {
			throw new ConfigurationException(e.getMessage(), e);
		}
	}

	public ArrayList<FormulaObjectXML> mapeiaXML() {
		ArrayList<FormulaObjectXML> teste = new ArrayList<FormulaObjectXML>();
		try {
			// If the loader is not a ResourcePatternResolver, this cast throws ClassCastException,
			// which the generic catch below wraps.
			Resource[] recursos = ((ResourcePatternResolver) getResourceLoader()).getResources(getConfigLocation());
			for (Resource r : recursos) {
				try (InputStream in = r.getInputStream()) {
					// The root element is expected to be "objetos", which the alias maps to an
					// ArrayList of objects.
					Collection<?> colecao = (Collection<?>) getXStream().fromXML(in);
					for (Object tmp : colecao) {
						FormulaObjectXML fox = (FormulaObjectXML) tmp;
						fox.setDescricao(StringUtil.coalesce(fox.getDescricao(), fox.getNome()));
						if (NullUtil.isEmpty(fox.getTiposSuportados()))
							fox.setTiposSuportados(CollectionUtil.setOf(TipoFormula.values()));
						teste.add(fox);
					}
				} catch (Exception e) {
					// A failure in any one resource aborts the whole load, and the message names
					// the failing resource.
					throw new ConfigurationException("Erro ao processar '" + r + "'", e);
				}
			}
		} catch (ConfigurationException ex) {
			throw new ConfigurationException("não conseguiu carregar o resource loader", ex);
		} catch (Exception e) {
			throw new ConfigurationException(
					"Não foi possível ler corretamente o arquivo de configuração tabelaats-config.xml : "
							+ e.getMessage(),
					e);
		}
		return teste;
	}

	private XStream getXStream() {
		// Built once and reused for every resource on later loads.
		if (xStream == null) {
			xStream = new XStream(new DomDriver());
			// Deserialization is limited to classes under com.ats and its subpackages.
			xStream.allowTypesByWildcard(new String[] { "com.ats.**" });

			xStream.alias("objetos", ArrayList.class);
			xStream.alias("objeto", FormulaObjectXML.class);
			// "atributo" elements that sit directly inside "objeto", with no wrapper, are
			// collected into the atributos field.
			xStream.addImplicitCollection(FormulaObjectXML.class, "atributos");
			xStream.alias("atributo", FormulaAtributoXML.class);

			xStream.alias("tipoFormula", TipoFormula.class);
			// Both element names read as TipoFormula.
			xStream.alias("tf", TipoFormula.class);

			// Fields typed as List or Set are filled with ArrayList or LinkedHashSet, so the
			// file's order is kept.
			xStream.addDefaultImplementation(ArrayList.class, List.class);
			xStream.addDefaultImplementation(LinkedHashSet.class, Set.class);
		}

		return xStream;
	}

	public String getConfigLocation() {
		if (configLocation == null)
			throw new ConfigurationException("Não foi possível encontrar o caminho do XML específicado");

		return configLocation;
	}

	public void setConfigLocation(String configLocation) {
		this.configLocation = configLocation;
	}

	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null)
			throw new ConfigurationException("Não foi possível mexer no esquema");

		return resourceLoader;
	}

	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}
}
