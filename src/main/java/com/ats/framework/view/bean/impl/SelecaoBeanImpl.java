/*
 * Lets a dialog pick one item from a paged search. The filter and the search facade are set from
 * outside, and the results are fetched lazily and wrapped in a PaginatorLazyList. A sortable-table
 * helper is built on demand over those results. When the helper's sort columns change, it writes
 * them into the shared filter and runs the query again, so the filter, the results and the helper
 * all share state through this bean. The filter and both facades must be set before use, or their
 * getters throw ConfigurationException.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.SelecaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Bean de seleção. Implementa comportamento genérico para a escolha de um item
 * dentre uma lista de dados.
 * 
 * @param <Pojo>
 *            classe de dados que será exibida na lista de seleção
 * @param <Filter>
 *            classe de filtro utilizada para pesquisar a lista de objetos
 */
public class SelecaoBeanImpl<Pojo extends Persistent, Filter extends SearchFilter>
        extends AbstractDialogoBean implements SelecaoBean<Pojo, Filter> {
    private static final long serialVersionUID = 8511825089340070557L;

    /**
     * Shared by the query and the sort helper, which writes its columns into it; it must be set,
     * see getFiltro.
     */
    private Filter filtro;
    private PesquisaPaginavelFacade<Pojo, Filter> facade;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    /**
     * Cached query result; null means not loaded yet, and the next getDadosPesquisa call runs the
     * query.
     */
    private List<Pojo> dadosPesquisa;
    /**
     * Built lazily in getTabelaOrdenavel and reset by filtrar, so the next read builds a new
     * helper.
     */
    private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;

    /**
     * Action for a new search. Clearing both caches first means a failed query leaves no stale
     * rows or helper behind. Any exception, including ConfigurationException for a missing filter
     * or facade, goes to the message service instead of propagating, and returning null keeps the
     * current view.
     */
    @Override
    public String filtrar() {
        try {
            dadosPesquisa = null;
            tabelaOrdenavel = null;
            efetuaFiltragem();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    protected String executaConfirmacao() {
        // implementação vazia. nada a executar
        return null;
    }

    @Override
    protected String executaCancelamento() {
        // implementação vazia. nada a executar
        return null;
    }

    /**
     * Consulta a fachada de pesquisa e carrega os dados para a tabela.
     */
    protected void efetuaFiltragem() {
        // efetua consulta e encapsula em uma lista preguiçosa paginada
        dadosPesquisa = new PaginatorLazyList<Pojo>(
                this.getFacade().listaDados(getFiltro()));
    }

    /**
     * Inicializa a lista de dados.
     */
    protected void inicializaDadosPesquisa() {
        // A non-null empty list makes getDadosPesquisa return no rows without querying, until
        // filtrar clears it.
        dadosPesquisa = new ArrayList<Pojo>();
    }

    @Override
    public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            // Both values are read here, so a missing configuration facade fails on the first
            // call. The helper keeps these values until tabelaOrdenavel is reset.
            final ConfiguracaoTabelaFacade fachadaConfiguracao = this
                    .getFachadaConfiguracao();
            final String nomeView = getNomeView();
            tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see com.ats.framework.view.helper.impl.
                 * AbstractTabelaOrdenavelHelper
                 * #atualizaOrdenacao(java.util.Collection)
                 */
                @Override
                protected void atualizaOrdenacao(
                        Collection<SearchFilterColumn> colunas) {
                    // atualiza o filtro passado e pesquisa novamente
                    SelecaoBeanImpl.this.getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
                    // The columns are copied into a new list before being set on the filter, then
                    // the query runs again so the results follow the new order.
                    SelecaoBeanImpl.this.efetuaFiltragem();
                }

                /*
                 * (non-Javadoc)
                 * 
                 * @see com.ats.framework.view.helper.impl.
                 * AbstractTabelaOrdenavelHelper#getListaDados()
                 */
                @Override
                protected List<Pojo> getListaDados() {
                    return SelecaoBeanImpl.this.getDadosPesquisa();
                }

                /*
                 * (non-Javadoc)
                 * 
                 * @see com.ats.framework.view.helper.impl.
                 * AbstractTabelaOrdenavelHelper#getFachadaConfiguracao()
                 */
                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                @Override
                protected String getNomeView() {
                    return nomeView;
                }
            };
        }
        return tabelaOrdenavel;
    }

    /**
     * The first read after construction or filtrar queries the facade; later reads reuse the same
     * list.
     */
    public List<Pojo> getDadosPesquisa() {
        if (dadosPesquisa == null) {
            this.efetuaFiltragem();
        }
        return dadosPesquisa;
    }

    /**
     * Throws ConfigurationException when no filter was set, because both the query and the sort
     * helper depend on it.
     */
    @Override
    public Filter getFiltro() {
        if (filtro == null) {
            throw new ConfigurationException("Objeto de filtragem não informado.");
        }
        return filtro;
    }

    @Override
    public void setFiltro(Filter filtro) {
        this.filtro = filtro;
    }

    public PesquisaPaginavelFacade<Pojo, Filter> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(PesquisaPaginavelFacade<Pojo, Filter> facade) {
        this.facade = facade;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException(
                    "Fachada de configuração não informada.");
        }
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(
            ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }
}
