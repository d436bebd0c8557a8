package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.PopupSelecaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Implementação do diálogo de consulta de elementos para ser utilizado.
 *
 * @param <Pojo> Tipo do dado listado.
 * @param <Filter> Tipo do filtro da consulta.
 */
public class PopupSelecaoBeanImpl<Pojo, Filter extends SearchFilter> extends AbstractDialogoBean implements PopupSelecaoBean<Pojo, Filter> {

    private static final long serialVersionUID = 7100263235412976459L;

    /**
     * Qualified with the class name to keep the key apart from other request attributes. The
     * selection lives only for the current request.
     */
    private static final String CHAVE_SELECAO_RECENTE = PopupSelecaoBeanImpl.class.getCanonicalName() + ".selecaoRecente";

    /** Controle de visibilidade. */
    private boolean visivel;

    /** Controle de pesquisa. */
    private boolean pesquisou;

    /** Filtro de consulta. */
    private Filter filtro;

    /** Elemento selecionado. */
    private Pojo pojo;

    /** Fachada de listagem de dados de parâmetros ordenáveis. */
    private ConfiguracaoTabelaFacade fachadaConfiguracao;

    /** Fachada de listagem de dados paginados. */
    private PesquisaPaginavelFacade<Pojo, Filter> facade;

    /** Interface da aplicação que adapta os POJOs. */
    private Function<Pojo, Pojo> initializer;

    /** Dados consultados para o diálogo. */
    private List<Pojo> dadosPesquisa;

    /** Helper que controla a ordenação. */
    private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;

    /**
     * Recupera o elemento recentemente escolhido.
     *
     * @return Pojo selecionado de outro diálogo.
     */
    public Pojo getSelecaoRecente() {
        // Null unless a confirmation stored a selection during this request. The cast is
        // unchecked.
        return (Pojo) getRequest().getAttribute(CHAVE_SELECAO_RECENTE);
    }

    /** {@inheritDoc} */
    public Pojo getPojoSelecionado() {
        return pojo;
    }

    /** {@inheritDoc} */
    public void setPojoSelecionado(Pojo pojo) {
        this.pojo = pojo;
    }

    /** {@inheritDoc} */
    public String exibir() {
        // Opening clears only the search string. Column ordering on the filter survives until
        // changed.
        visivel = true;
        limpaFiltros();

        return null;
    }

    /** {@inheritDoc} */
    public String ocultar() {
        // Resetting pesquisou makes getDadosPesquisa return an empty list until the next filtrar.
        visivel = false;
        pesquisou = false;
        limpaDados();

        return null;
    }

    private void limpaFiltros() {
        getFiltro().setStringPesquisa(null);
    }
    
    public Boolean getConfirmarEnabled() {
    	return true;
    }
    
    public Boolean getCancelarEnabled() {
    	return true;
    }

    /** Limpa dos dados consultados. */
    private void limpaDados() {
        dadosPesquisa = null;
        tabelaOrdenavel = null;
    }

    /** {@inheritDoc} */
    public boolean isPopUpVisivel() {
        return visivel;
    }

    /** {@inheritDoc} */
    @Override
    protected String executaConfirmacao() {
        // Published on the request before hiding. ocultar does not clear pojo, so the bean also
        // keeps the selection.
        getRequest().setAttribute(CHAVE_SELECAO_RECENTE, getPojoSelecionado());
        ocultar();
        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected String executaCancelamento() {
        // Cancelling clears the selection and puts nothing on the request.
        setPojoSelecionado(null);
        ocultar();

        return null;
    }

    /**
     * Filtra os dados do diálogo.
     *
     * @return URI de loopback.
     */
    public String filtrar() {
        try {
            // Also drops the sort helper, so a new one is built on next access.
            limpaDados();
            efetuaFiltragem();

            // Set only when the search completes. On ValidationException the message is shown and
            // the table stays hidden, while other exceptions propagate.
            pesquisou = true;
        } catch (ValidationException e) {
            getMsgService().exception(e);
        }

        return null;
    }

    /**
     * Recupera os dados pesquisados, efetuando a pesquisa caso ainda não tenham sido carregados.
     *
     * @return Os dados pesquisados; lista vazia caso nenhuma pesquisa tenha sido feita.
     */
    public List<Pojo> getDadosPesquisa() {
        // Keeps the facade from being queried before the user has searched.
        if(!this.pesquisou) {
            return Collections.emptyList();
        }

        if (dadosPesquisa == null) {
            efetuaFiltragem();
        }

        return dadosPesquisa;
    }

    /**
     * Atualiza a lista de dados com uma lista adaptada.
     *
     * @param dadosPesquisa Lista de dados.
     */
    protected void setDadosPesquisa(List<Pojo> dadosPesquisa) {
        // Wraps an already-loaded list the same way as efetuaFiltragem, so callers see the same
        // lazy, initialised list type.
        Paginator<Pojo> paginador = PaginatorUtil.paginate(dadosPesquisa);
        this.dadosPesquisa = new PaginatorLazyList<Pojo>(PaginatorUtil.transform(paginador, getInitializer()));
    }

    /**
     * Recupera a situação dos dados da consulta.
     *
     * @return <code>true</code> em caso da tabela estar vazia; <code>false</code> caso contrário.
     */
    public boolean isVazio() {
        return NullUtil.isEmpty(getDadosPesquisa());
    }

    /** Indica se a tabela de resultados deve ser exibida. */
    public boolean isTabelaVisivel() {
        return pesquisou;
    }

    /** Efetua a pesquisa da lista de dados. */
    private void efetuaFiltragem() {
        Paginator<Pojo> paginador = getFacade().listaDados(getFiltro());
        // Items are passed through the initializer as the lazy list is read.
        this.dadosPesquisa = new PaginatorLazyList<Pojo>(PaginatorUtil.transform(paginador, getInitializer()));
    }

    /** {@inheritDoc} */
    public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            // Read into finals before building the helper, so it uses these values from then on. A
            // missing configuration facade throws here.
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = getNomeView();

            tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>() {

                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    // Copies the columns into the filter, then searches directly, replacing the
                    // data without discarding this helper.
                    PopupSelecaoBeanImpl.this.getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
                    PopupSelecaoBeanImpl.this.efetuaFiltragem();
                }

                @Override
                protected List<Pojo> getListaDados() {
                    return PopupSelecaoBeanImpl.this.getDadosPesquisa();
                }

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

    private HttpServletRequest getRequest() {
        // Needs an active FacesContext, since outside a JSF request getCurrentInstance returns
        // null.
        return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    }

    /** {@inheritDoc} */
    public Filter getFiltro() {
        if (filtro == null) {
            throw new ConfigurationException("Filtro não informado.");
        }
        return filtro;
    }

    /** {@inheritDoc} */
    public void setFiltro(Filter filtro) {
        this.filtro = filtro;
    }

    /**
     * Recupera a implementação da fachada de configuração de tabelas.
     *
     * @return Fachada de configuração paenas se já estiver definida; uma exceção de configuração será lançada caso contrário.
     * @throws ConfigurationException
     *             Em caso da fachada de configuração ainda não estar definida.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fachada de configuração não informada.");
        }
        return fachadaConfiguracao;
    }

    /**
     * Configura a implementação da fachada de configuração de tabelas.
     * 
     * @param fachadaConfiguracao
     *            Fachada de configuração de tabelas.
     */
    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    /**
     * Recupera a implementação da fachada de pesquisas para o diálogo.
     *
     * @return Fachada de pesquisas.
     */
    public PesquisaPaginavelFacade<Pojo, Filter> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada de pesquisa não informada.");
        }
        return facade;
    }

    /**
     * Configura a fachada de pesquisas para o diálogo.
     *
     * @param facade Fachada de pesquisas.
     */
    public void setFacade(PesquisaPaginavelFacade<Pojo, Filter> facade) {
        this.facade = facade;
    }

    /**
     * Recupera o inicializador dos POJOs da aplicação.
     *
     * @return Interface que efetua a adaptação dos POJOs.
     */
    public Function<Pojo, Pojo> getInitializer() {
        if (initializer == null) {
            // Identity is the default, so results pass through unchanged when no initializer is
            // set.
            initializer = Functions.identity();
        }
        return initializer;
    }

    /**
     * Configura o inicializador de POJOs da aplicação.
     *
     * @param initializer Interface que efetua a adaptação de POJOs.
     */
    public void setInitializer(Function<Pojo, Pojo> initializer) {
        this.initializer = initializer;
    }
}
