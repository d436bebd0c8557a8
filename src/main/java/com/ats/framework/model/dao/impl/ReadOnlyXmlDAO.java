/*
 * Serves Persistents read from XML resources through XStream, keyed by id, and supports reads
 * only. The first call to getPojos runs carregaPojos once and caches the resulting sorted map.
 * Every lookup and listing then reads that cached map. Inserts, updates, deletes and most queries
 * throw UnsupportedOperationException. A ResourceLoader that is also a ResourcePatternResolver and
 * a config location must be set before the first read, while the persistent class is optional.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Read-only DAO for XML files interpreted by {@link XStream}.
 * <p>
 * Each resource matching the config location must hold a collection of
 * Persistents; when a persistent class is set, its elements are aliased as
 * <code>elemento</code>.
 * </p>
 */
public class ReadOnlyXmlDAO<Pojo extends Persistent, Chave extends Serializable> implements DAO<Pojo, Chave>
        , ResourceLoaderAware {
    
    
    private static final long serialVersionUID = 1759918510355666815L;
    private static final Logger logger = LoggerFactory.getLogger(ReadOnlyXmlDAO.class);
    private Class<Pojo> persistentClass;
    private ResourceLoader resourceLoader;
    private String configLocation;
    /**
     * Stays null until the first getPojos call, and nothing in this class resets it afterwards.
     */
    private Map<Chave, Pojo> pojos;

    /**
     * {@inheritDoc}
     */
    @Override
    public Chave inclui(Pojo pojo) {
        // Writes are refused because the data comes only from the XML resources.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void altera(Pojo pojo) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exclui(Pojo pojo) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean existe(Pojo pojo) {
        // Returns false for a null pojo or id instead of passing null to the TreeMap, whose
        // containsKey throws NullPointerException for a null key under natural ordering.
        if (pojo == null || pojo.getId() == null) return false;
        return getPojos().containsKey(pojo.getId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPelaChave(Chave pk) {
        // A null key reaches TreeMap.get, which throws NullPointerException under natural
        // ordering; buscaPeloPojo passes a null id through to here.
        return getPojos().get(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPeloPojo(Pojo pojo) {
        if (pojo == null) return null;
        return buscaPelaChave((Chave) pojo.getId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> listaTodos() {
        // Copies the values in ascending key order, so the caller can change the list without
        // touching the cache.
        return new ArrayList<Pojo>(getPojos().values());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> listaTodos(int inicial, int maximo) {
        return CollectionUtil.subList(getPojos().values(), inicial, maximo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> listaModificados(int inicial, int maximo, Date modificadoDesde) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> listaModificados(Date modificadoDesde) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Chave> listaExcluidos(Date excluidoDesde) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> listaPorExemplo(Pojo pojo) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> listaPorCampo(String campo, Object valor) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> listaPorChaves(Collection<Chave> chaves) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> listaPorSemelhanca(String campo, String valor) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> listaOrdenada(Filter filtro, String[] ordem, int inicial, int maximo) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date dataUltimaModificacao(Chave id) {
        Pojo pojo = buscaPelaChave(id);
        // The pojo's version serves as its last-modification date; an unknown id yields null.
        return pojo == null ? null : pojo.getVersion();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultima) {
        // The argument is returned unchanged because no modification tracking exists here.
        return ultima;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inicializaPropriedade(Pojo pojo, String nomePropriedade) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ListaMensagens valida(Pojo pojo) {
        // Always returns an empty message list, so every pojo passes validation.
        return new ListaMensagens();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends Persistent> void atualizaExistentesColecaoFilha(Pojo pojo, Collection<T> colecao) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T deproxy(Object maybeProxy, Class<T> baseClass) {
        return DAOUtil.deproxy(maybeProxy, baseClass);
    }
    
    /**
     * Get the {@link Map} of Persistents, loading it on first use.
     * 
     * @return the pojos
     */
    public synchronized Map<Chave, Pojo> getPojos() {
        // Synchronization makes concurrent first callers share a single load. If carregaPojos
        // throws, pojos stays null and the next call tries the load again.
        if (pojos == null) {
            pojos = carregaPojos();
        }
        return pojos;
    }

    /**
     * Initializes Persistents from resources matching the config location.
     * 
     * @return the Persistents by id
     * @throws ConfigurationException if there is any problem reading the resources.
     */
    protected Map<Chave, Pojo> carregaPojos() {
        // The TreeMap orders entries by id, so ids must be mutually Comparable. A
        // ClassCastException from put is caught below and rethrown as a ConfigurationException.
        Map<Chave, Pojo> mapa = new TreeMap<Chave, Pojo>();
        XStream xs = new XStream(new DomDriver());
        // XStream will only instantiate types whose names match the com.ats.** wildcard, and it
        // rejects any other type in the XML.
        xs.allowTypesByWildcard(new String[] { "com.ats.**" });
        if (getPersistentClass() != null) {
            // Lets the XML write each element as elemento instead of the fully qualified class
            // name.
            xs.alias("elemento", getPersistentClass());
        }
        InputStream input = null;
        String nome = null;
        try {
            // Pattern matching needs a ResourcePatternResolver, and any other loader fails this
            // cast. A missing loader or location makes the getters throw inside this try, before
            // nome has been set.
            Resource[] resources = ((ResourcePatternResolver) getResourceLoader())
                    .getResources(getConfigLocation());
            for (Resource r : resources) {
                logger.debug("Processando {}", r);
                nome = r.getDescription();
                input = r.getInputStream();
                // The root of each document must deserialize to something Iterable, such as a list
                // of pojos.
                Iterable<Pojo> pojos = (Iterable<Pojo>) xs.fromXML(input);
                for (Pojo pojo : pojos) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Substituindo o id={}", pojo.getId());
                    }
                    // Later entries replace earlier ones with the same id. For example, if file A
                    // and then file B both contain id 5, the map keeps B's object.
                    mapa.put((Chave) pojo.getId(), pojo);
                }
                IOUtil.fecha(input);
                // Clearing the reference stops the finally block from closing this stream a second
                // time. The finally block then only closes a stream that failed partway through
                // parsing.
                input = null;
            }

        } catch (Exception e) {
            // nome holds the description of the resource being read when the failure occurred, so
            // the message identifies the faulty file. It is null if the failure happened before
            // the first resource.
            throw new ConfigurationException("Erro processando " + nome + ": " + e.getMessage(), e);
        } finally {
            IOUtil.fecha(input);
        }
        return mapa;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int quantidadeRegistros() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class<Pojo> getPersistentClass() {
        return persistentClass;
    }

    public void setPersistentClass(Class<Pojo> persistentClass) {
        this.persistentClass = persistentClass;
    }

    public ResourceLoader getResourceLoader() {
        if (resourceLoader == null) {
            // Fails fast with a clear message, because carregaPojos cannot locate resources
            // without a loader.
            throw new ConfigurationException("ResourceLoader não informado.");
        }
        return resourceLoader;
    }

    /**
     * As a ResourceLoaderAware bean, this is called by the Spring context, which supplies its own
     * loader. That loader is typically also a ResourcePatternResolver.
     */
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    public String getConfigLocation() {
        if (configLocation == null) {
            // The location may be a pattern that matches several XML resources, and each match is
            // loaded in turn.
            throw new ConfigurationException("Não foi possível encontrar o caminho do XML específicado");
        }
        return configLocation;
    }

    public void setConfigLocation(String configLocation) {
        this.configLocation = configLocation;
    }
}
