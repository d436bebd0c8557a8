/*
 * Runs lookup searches through a paginated search facade and turns each hit into one key/value
 * entry. Both public searches go through pesquisa, which builds a SearchFilter, reads only the
 * first page and uses lazily built getters to take a key and a value from each result. The getters
 * come from the first entry of chaves and valores. The facade, chaves and valores must be set
 * through the setters before any search, or their getters throw ConfigurationException.
 */
package com.ats.framework.service.lookup.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Classe responsável por proporcionar pesquisas de lookup baseadas nas capacidades de indexação e pesquisa oferecidas
 * pela API do Lucene.
 *
 * Este serviço de lookup está diretamente atrelado a uma pesquisa paginável e, através de uma lista de chaves e de uma
 * lista de valores, monta uma pesquisa dinâmica de lookup.
 *
 */
public class LuceneLookupServiceImpl<Pojo> implements LookupService {
    private PesquisaPaginavelFacade<Pojo, SearchFilter> facade;
    private int minimoCaracteres;
    private String[] chaves;
    private String[] valores;

    private volatile Function<Pojo, String> getterChave;
    private volatile Function<Pojo, String> getterValor;

    /**
     * The key is wrapped in double quotes after any quotes inside it are removed, so ab"c is
     * searched as "abc". The search is literal, needs no minimum length and returns at most one
     * entry.
     */
    public Map<String, String> buscaPelaChave(String chave) {
        return pesquisa('"' + NullUtil.stringNotNull(chave).replace("\"", "") + '"', getChaves(), 0, 1, true);
    }

    @Override
    public Map<String, String> buscaPeloValor(String valor) {
        // Value searches use the configured minimum length, are not literal and return at most the
        // first 8 results.
        return pesquisa(valor, getValores(), getMinimoCaracteres(), 8, false);
    }

    /**
     * Uses double-checked locking on the chaves array, and the volatile field makes the built
     * getter visible to other threads. Only chaves[0] is used, split on commas, so "codigo,nome"
     * passes two names to ClassUtil.dynamicGetter.
     */
    protected Function<Pojo, String> getterChave() {
        if (getterChave == null) {
            synchronized (getChaves()) {
                if (getterChave == null) {
                    getterChave = ClassUtil.dynamicGetter(getChaves()[0].split(","));
                }
            }
        }

        return getterChave;
    }

    /**
     * Works the same way as getterChave, but locks on valores and builds the getter from
     * valores[0].
     */
    protected Function<Pojo, String> getterValor() {
        if (getterValor == null) {
            synchronized (getValores()) {
                if (getterValor == null) {
                    getterValor = ClassUtil.dynamicGetter(getValores()[0].split(","));
                }
            }
        }

        return getterValor;
    }

    private Map<String, String> pesquisa(String stringPesquisa, String[] campos, int caracteres, int quantidade, boolean literal) {
        final SearchFilter filtro = new SearchFilterImpl();

        filtro.setStringPesquisa(stringPesquisa);
        filtro.setTamanhoMinimo(caracteres);
        filtro.setCamposFiltrados(CollectionUtil.setOf(campos));
        filtro.setFiltroLiteral(literal);

        // Only the first page is read, with quantidade as its size; a null iterator gives an empty
        // map.
        Iterator<Pojo> dados = getFacade().listaDados(filtro).page(0, quantidade);

        // LinkedHashMap keeps the facade's order. If two results share a key, the later value
        // replaces the earlier one but keeps the first position.
        Map<String, String> retorno = new LinkedHashMap<>();

        Function<Pojo, String> getterChave = getterChave();
        Function<Pojo, String> getterValor = getterValor();

        while (dados != null && dados.hasNext()) {
            final Pojo pojo = dados.next();

            retorno.put(getterChave.apply(pojo), getterValor.apply(pojo));
        }

        return retorno;
    }

    public PesquisaPaginavelFacade<Pojo, SearchFilter> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada de pesquisa paginável não informada.");
        }

        return facade;
    }

    public void setFacade(PesquisaPaginavelFacade<Pojo, SearchFilter> lookupFacade) {
        this.facade = lookupFacade;
    }

    /**
     * Throws instead of returning a null or empty array, so pesquisa and the getter builders never
     * index an empty array.
     */
    public String[] getChaves() {
        if (NullUtil.isEmpty(chaves)) {
            throw new ConfigurationException("Chaves não informadas.");
        }

        return chaves;
    }

    public void setChaves(String[] chaves) {
        this.chaves = chaves;
    }

    public String[] getValores() {
        if (NullUtil.isEmpty(valores)) {
            throw new ConfigurationException("Chaves de lookup não informadas.");
        }

        return valores;
    }

    public void setValores(String[] cadaA) {
        this.valores = cadaA;
    }

    /**
     * Stays 0 when it is never set, which means value searches have no minimum length.
     */
    public int getMinimoCaracteres() {
        return minimoCaracteres;
    }

    public void setMinimoCaracteres(int minimoCaracteres) {
        this.minimoCaracteres = minimoCaracteres;
    }
}
