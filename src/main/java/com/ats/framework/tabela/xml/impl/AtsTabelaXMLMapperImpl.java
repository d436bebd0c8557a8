/*
 * Loads table definitions from every XML resource that matches a configured location pattern,
 * using XStream aliases to map elements onto table and column objects. readXmlDefs fills defaults
 * and ids in each column list, then merges columns and settings from parent tables. setDefs caches
 * that result once, and seekTabela, getNColunas and getObservacao read the cache, so setDefs must
 * run before them. The resource loader must be a ResourcePatternResolver, because readXmlDefs
 * casts it to one.
 */
package com.ats.framework.tabela.xml.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.map.AtsTabelaXMLMap;
import com.ats.framework.tabela.xml.AtsTabelaXMLMapper;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Classe para mapeamento da tabela.
 * 
 */
public class AtsTabelaXMLMapperImpl implements AtsTabelaXMLMapper, ResourceLoaderAware {

	/**
	 * Built lazily by getXStream and reused for every resource that is read.
	 */
	private XStream xStream;
	/**
	 * Null until setDefs stores the result of readXmlDefs, and never reloaded after that.
	 */
	private ArrayList<AtsTabelaXMLMap> defs;
	/**
	 * Pattern passed to getResources, so one location can match several XML files.
	 */
	private String configLocation;
	private ResourceLoader resourceLoader;

	/**
	 * Throws a ConfigurationException as soon as the location is missing, so null never reaches
	 * the resource lookup.
	 */
	public String getConfigLocation() {
		if (configLocation == null) {
			throw new ConfigurationException("Não foi possível encontrar o caminho do XML específicado");
		}
		return configLocation;
	}

	public void setConfigLocation(final String configLocation) {
		this.configLocation = configLocation;
	}

	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("Não foi possível mexer no esquema");
		}
		return resourceLoader;
	}

	public void setResourceLoader(final ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * The wildcard lets XStream build any class under com.ats. The root element tabelaats and each
	 * coluna element both become an ArrayList, and the arvore and label elements are renamed onto
	 * column fields.
	 */
	public XStream getXStream() {
		if (xStream == null) {
			xStream = new XStream(new DomDriver());
			xStream.allowTypesByWildcard(new String[] { "com.ats.**" });

			xStream.alias("tabelaats", ArrayList.class);
			xStream.alias("tabela", AtsTabelaXMLMap.class);
			xStream.aliasField("arvore", AtsTabelaMap.class, "descendencia");
			xStream.aliasField("label", AtsTabelaMap.class, "atributoExibicao");
			xStream.alias("coluna", ArrayList.class);
			xStream.alias("mapa", AtsTabelaMap.class);
		}
		return xStream;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<AtsTabelaXMLMap> readXmlDefs() {
		final ArrayList<AtsTabelaXMLMap> teste = new ArrayList<AtsTabelaXMLMap>();
		try {
			// Every matching file is parsed in turn, and its tables go into one list before
			// inheritance is resolved, so a child can inherit from a table defined in another
			// file.
			final Resource[] recursos = ((ResourcePatternResolver) getResourceLoader()).getResources(getConfigLocation());
			for (final Resource r : recursos) {
				try (final InputStream in = r.getInputStream()) {
					// The root element must deserialise to a collection of table definitions. Any
					// other type fails the cast and is reported with the resource name.
					final Collection<AtsTabelaXMLMap> colecao = (Collection<AtsTabelaXMLMap>) getXStream().fromXML(in);
					for (final AtsTabelaXMLMap tmp : colecao) {
						// Defaults and ids are filled before inheritance, because parent columns
						// are copied into children in whatever state they are in at that point.
						tmp.setColuna(removeNulicidade(tmp.getColuna()));
						teste.add(tmp);
					}
				} catch (final Exception e) {
					throw new ConfigurationException("Erro ao processar '" + r + "'", e);
				}
			}
			return resolveHeranca(teste);
		} catch (final Exception e) {
			throw new ConfigurationException("Não foi possível ler corretamente o arquivo de configuração tabelaats-config.xml : " + e.getMessage(), e);
		}
	}

	public ArrayList<AtsTabelaXMLMap> getDefs() {
		return defs;
	}

	/**
	 * Counts columns after inheritance has been resolved, so inherited columns are included.
	 */
	public Integer getNColunas(final String nomeTabela) {
		return seekTabela(nomeTabela).getColuna().size();
	}
	
	public String getObservacao(final String nomeTabela) {
		return seekTabela(nomeTabela).getObservacao();
	}

	/**
	 * Reads only on the first call. Later calls keep the cached list even if the XML files change.
	 */
	public void setDefs() {
		if (defs == null) {
			defs = readXmlDefs();
		}
	}
	
	/**
	 * A null list becomes an empty one. Null properties get defaults, each column without an id
	 * gets the lowest free positive id, and the list is then sorted in place by the columns'
	 * natural ordering.
	 */
	private ArrayList<AtsTabelaMap> removeNulicidade(ArrayList<AtsTabelaMap> lista) {
		if (lista == null) {
			lista = new ArrayList<AtsTabelaMap>();
		}
		final Set<Long> idsUsados = new HashSet<Long>();
		final List<AtsTabelaMap> semId = new ArrayList<AtsTabelaMap>();
		for (final AtsTabelaMap tm : lista) {
			if (tm.getId() != null) {
				idsUsados.add(tm.getId());
			} else {
				semId.add(tm);
			}
			if (tm.getLink() == null) {
				tm.setLink("");
			}
			if (tm.getLargura() == null) {
				tm.setLargura(0);
			}
			if (tm.getSelecionavel() == null) {
				tm.setSelecionavel(true);
			}
			if (tm.getLink() == null) {
				tm.setLink("");
			}
			if (tm.getHint() == null) {
				tm.setHint("");
			}
			if (tm.getTotalizar() == null) {
				tm.setTotalizar(false);
			}
			if (tm.getTipoTotal() == null) {
				// Totalizar was made non-null by the step above: true gives SOMA, and false gives
				// NENHUM.
				tm.setTipoTotal(tm.getTotalizar() ? AtsTabelaMap.TipoAgrupamento.SOMA : AtsTabelaMap.TipoAgrupamento.NENHUM);
			}
		}
		// Example: explicit ids 1 and 3 plus two columns without ids give those columns 2 and 4,
		// because used values are skipped.
		long n = 1L;
		for (final AtsTabelaMap tm : semId) {
			while (idsUsados.contains(n)) {
				n++;
			}
			final long l = n;
			n = l + 1;
			tm.setId(l);
		}
		Collections.sort(lista);
		return lista;
	}

	/**
	 * Linear search by exact, case-sensitive name that returns the first match. An empty or null
	 * name, or a name not in the list, throws a ConfigurationException.
	 */
	public AtsTabelaXMLMap seekTabela(final String nomeTabela) {
		if (!NullUtil.isEmpty(nomeTabela)) {
			for (int i = 0; i < getDefs().size(); i++) {
				if (getDefs().get(i).getNomeTabela().equals(nomeTabela)) {
					return getDefs().get(i);
				}
			}
			throw new ConfigurationException("Não existem configurações para a tabela informada (" + nomeTabela + ")");
		} else {
			throw new ConfigurationException("O nome da tabela informado está nulo em em com.ats.framework.util.tabela.AtsTabelaXMLMapper.seekTabela()");
		}
	}

	/**
	 * Indexes each table by name, where a later duplicate name replaces an earlier one in the map.
	 * It then resolves every table with one shared set of resolved names. The same list is
	 * returned, changed in place.
	 */
	protected ArrayList<AtsTabelaXMLMap> resolveHeranca(final ArrayList<AtsTabelaXMLMap> defs) {
		final Map<String, AtsTabelaXMLMap> mapa = new HashMap<String, AtsTabelaXMLMap>();
		for (final AtsTabelaXMLMap def : defs) {
			mapa.put(def.getNomeTabela(), def);
		}

		final Collection<String> resolvidos = new HashSet<String>();
		for (final AtsTabelaXMLMap def : defs) {
			resolveHeranca(def, mapa, resolvidos);
		}
		return defs;
	}

	protected void resolveHeranca(final AtsTabelaXMLMap def, final Map<String, AtsTabelaXMLMap> mapa, final Collection<String> resolvidos) {
		// Each table is marked before merging, so it is merged only once. The parent is
		// resolved first, so a grandparent's columns reach a child regardless of list order.
		if (!resolvidos.contains(def.getNomeTabela())) {
			resolvidos.add(def.getNomeTabela());
			if (!NullUtil.isEmpty(def.getHerda())) {
				final AtsTabelaXMLMap pai = mapa.get(def.getHerda());
				if (pai == null) {
					throw new ConfigurationException("Erro ao resolver herança: tabela pai \"" + def.getHerda() + "\" não encontrada.");
				}
				resolveHeranca(pai, mapa, resolvidos);
				// Parent columns come first, each passed through ClassUtil.copiaObjeto, and the
				// child's own columns follow. The merged list is not re-sorted, and no ids are
				// reassigned.
				final ArrayList<AtsTabelaMap> novaLista = new ArrayList<AtsTabelaMap>();
				if (pai.getColuna() != null) {
					for (AtsTabelaMap col : pai.getColuna()) {
						col = ClassUtil.copiaObjeto(col);
						novaLista.add(col);
					}
				}
				if (def.getColuna() != null) {
					novaLista.addAll(def.getColuna());
				}
				def.setColuna(novaLista);
				// Enumerations are joined parent first: a parent with "A" and a child with "B"
				// give "A,B".
				if (!NullUtil.isEmpty(pai.getEnumerations())) {
					if (!NullUtil.isEmpty(def.getEnumerations())) {
						def.setEnumerations(pai.getEnumerations() + "," + def.getEnumerations());
					} else {
						def.setEnumerations(pai.getEnumerations());
					}
				}
				// The label id, note and omiteId come from the parent only where the child leaves
				// them empty or null.
				if (NullUtil.isEmpty(def.getLabelId())) {
					def.setLabelId(pai.getLabelId());
				}
				if (NullUtil.isEmpty(def.getObservacao())) {
					def.setObservacao(pai.getObservacao());
				}
				if (def.getOmiteId() == null) {
					def.setOmiteId(pai.getOmiteId());
				}
			}
		}
	}

}
