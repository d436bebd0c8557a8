/*
 * Serves paged listings from a BuscaPaginadaBO and wraps its paginator so that each requested page
 * is copied into a fresh list. When the BO also implements ExibicaoBO, every pojo on the page is
 * passed to inicializaParaExibicao before it is handed out. Searching by a plain string builds a
 * filter instead and sends it to the same BO, treated as a SearchBO.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.BuscaPaginadaBO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementa&ccedil;&atilde;o do facade de pesquisa.
 *
 * @param <Pojo> classe de entidade persistente
 * @param <Filtro> tipo de filtro de pesquisa
 */
public class PesquisaSemLuceneFacadeImpl<Pojo extends Persistent, Filtro extends SearchFilter> implements
    PesquisaSemLuceneFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 5927853552136272320L;

    /**
     * BO de pesquisa.
     */
    private BuscaPaginadaBO<Pojo> bo;

    @SuppressWarnings("unchecked")
    @Override
    public Paginator<Pojo> listaDados(final Filtro filtro) {
        // The paginator is obtained once per call. Actual paging happens later through page on the
        // wrapper, which forwards the start position and page size unchanged.
        final Paginator<Pojo> paginator = getBo().buscaDadosOrdenadosParaPaginacao(filtro, -1, -1);
        return new Paginator<Pojo>() {
            @Override
            public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
                // The ExibicaoBO check runs on every page request through getBo, so it reflects
                // the BO configured at that moment.
                if (!(getBo() instanceof ExibicaoBO)) {
                    final Iterator<Pojo> it = paginator.page(posicaoInicial, tamanhoPagina);

                    // A null page from the underlying paginator is passed on as null, not turned
                    // into an empty iterator.
                    if (it == null) {
                        return null;
                    }

                    final List<Pojo> lista = new ArrayList<Pojo>(tamanhoPagina);
                    while (it.hasNext()) {
                        final Pojo pojo = it.next();
                        lista.add(pojo);
                    }

                    return lista.iterator();
                }
                final ExibicaoBO<Pojo> exbo = (ExibicaoBO<Pojo>) getBo();
                final Iterator<Pojo> it = paginator.page(posicaoInicial, tamanhoPagina);
                if (it == null) {
                    return null;
                }
                final List<Pojo> lista = new ArrayList<Pojo>(tamanhoPagina);
                while (it.hasNext()) {
                    final Pojo pojo = it.next();
                    // Each pojo is initialised for display before it is added, so the whole page
                    // is prepared before the caller sees any element.
                    exbo.inicializaParaExibicao(pojo);
                    lista.add(pojo);
                }
                return lista.iterator();
            }

            @Override
            public int size() {
                // The display step does not change the size, which comes straight from the wrapped
                // paginator.
                return paginator.size();
            }
        };
    }

    @SuppressWarnings("unchecked")
	@Override
    public Paginator<Pojo> listaDados(final String stringPesquisa) {
    	SearchFilter filtro = new SearchFilterImpl();
    	filtro.setStringPesquisa(stringPesquisa);
        return getSearchBO().busca(filtro);
    }
    
    private SearchBO<Pojo> getSearchBO() {
    	// The configured BO must also implement SearchBO; otherwise this cast throws
    	// ClassCastException.
    	return (SearchBO<Pojo>)getBo();
    }

    /**
     * @return o BO de pesquisa.
     */
    public BuscaPaginadaBO<Pojo> getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO não informado.");
        }
        return bo;
    }

    /**
     * @param bo o BO de pesquisa a ser configurado.
     */
    public void setBo(final BuscaPaginadaBO<Pojo> bo) {
        this.bo = bo;
    }

}
