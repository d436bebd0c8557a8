package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementação do facade de pesquisa usando Lucene.
 *
 * @param <Pojo> classe de entidade persistente.
 * @param <Filtro> tipo de filtro de pesquisa.
 */
public class PesquisaLuceneFacadeImpl<Pojo extends Persistent, Filtro extends SearchFilter> extends
        AbstractPesquisaLuceneFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 5927853552136272320L;

    /**
     * BO de pesquisa.
     */
    private SearchBO<Pojo> bo;

    @Override
    public Paginator<Pojo> busca(final SearchFilter filtro) {
        return getBo().busca(filtro);
    }

    @Override
    protected Paginator<Pojo> montaPaginador(final Paginator<Pojo> paginator) {
        // A BO that is not an ExibicaoBO gets the original paginator back, with no per-item
        // initialisation.
        if (!(getBo() instanceof ExibicaoBO)) {
            return paginator;
        }
        final ExibicaoBO<Pojo> exbo = (ExibicaoBO<Pojo>) getBo();
        // This wrapper runs inicializaParaExibicao on every item of a page when that page is
        // requested. The other items are not touched.
        return new Paginator<Pojo>() {
            @Override
            public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
                final Iterator<Pojo> it = paginator.page(posicaoInicial, tamanhoPagina);
                // A null page from the underlying paginator is passed through as null.
                if (it == null) {
                    return null;
                }
                // The page is copied into a list so that every item is initialised before the
                // caller iterates.
                final List<Pojo> lista = new ArrayList<Pojo>(tamanhoPagina);
                while (it.hasNext()) {
                    final Pojo pojo = it.next();
                    exbo.inicializaParaExibicao(pojo);
                    lista.add(pojo);
                }
                return lista.iterator();
            }

            @Override
            public int size() {
                // Size is not affected by the wrapping.
                return paginator.size();
            }
        };
    }

    /**
     * Lista com o termo obrigatório e o texto de pesquisa do filtro agrupado depois dele (um texto
     * null ou vazio conta como nenhum), por exemplo "maria" com " tipoGrupo: M" pesquisa
     * "+tipoGrupo: M +( maria )"; os espaços dentro do grupo mantêm o tratamento dos termos com
     * "/". O filtro do chamador só muda durante a pesquisa: o seu texto volta ao final.
     *
     * @param filtro filtro de pesquisa.
     * @param termo termo exigido, por exemplo " tipoGrupo: M".
     * @return os dados listados.
     */
    protected Paginator<Pojo> listaDadosComTermo(final Filtro filtro, final String termo) {
        final String stringPesquisa = filtro.getStringPesquisa();
        final String pesquisa = NullUtil.stringNotNull(stringPesquisa).trim();
        filtro.setStringPesquisa("+" + termo.trim() + (pesquisa.length() == 0 ? "" : " +( " + pesquisa + " )"));
        try {
            return super.listaDados(filtro);
        } finally {
            filtro.setStringPesquisa(stringPesquisa);
        }
    }

    /**
     * @return o BO de pesquisa.
     */
    public SearchBO<Pojo> getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO não informado.");
        }
        return bo;
    }

    /**
     * @param bo o BO de pesquisa a ser configurado.
     */
    public void setBo(final SearchBO<Pojo> bo) {
        this.bo = bo;
    }

}
