/*
 * Holds a person's sale master/detail rows and exposes them as a sortable table with 8 rows by
 * default. It also totals billed, recorded and returned values, expands or collapses every detail
 * at once, and opens a payment-form popup for one closed sale. The rows come from setDados or
 * inicializa. The table is built lazily from a copy of them and is discarded only by limpa or
 * setTabelaOrdenavel, so new rows reach an existing table only after one of those is called.
 * Sorting the table writes a copy of its rows back into dados. The configuration facade, the
 * financial facade and the popup helper must be injected, because their getters throw
 * ConfigurationException otherwise.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.FinanceiroPessoaFacade;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaFormaPagamentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.view.helper.DadosVendasPessoaHelper;
import com.ats.basico.view.helper.FormasPagamentoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DadosVendasPessoaHelperImpl<Detalhamento extends MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>>
        implements DadosVendasPessoaHelper<Detalhamento> {

    /**
     * May be null until inicializa or setDados runs. getPossuiDados and comutaTodosDetalhes check
     * for that.
     */
    private List<Detalhamento> dados;
    private String nomeView;
    private TabelaOrdenavelHelper<Detalhamento> tabelaOrdenavel;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    /**
     * Records whether the last toggle expanded every row. comutaTodosDetalhes reads it to choose
     * the next state and then flips it.
     */
    private boolean expandeTodos;
    private FinanceiroPessoaFacade financeiroPessoaFacade;
    private FormasPagamentoPopupHelper formaPagamentoPopupHelper;

    /**
     * Totals filled by totalizaValores. Their getters replace null with 0.
     */
    private Double totalFaturado;
    private Double totalGravado;
    private Double totalDevolvido;

    @Override
    public TabelaOrdenavelHelper<Detalhamento> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            // The table sorts this copy, not dados. The view name is also captured now, so a later
            // setNomeView does not affect a table that already exists.
            final List<Detalhamento> listaDados = new ArrayList<Detalhamento>(
                    NullUtil.collectionNotNull(getDados()));
            final String nomeView = getNomeView();
            this.tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Detalhamento>() {

                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    // A sort change replaces this helper's list with a new one holding the table's
                    // rows. The table keeps showing its own copy.
                    DadosVendasPessoaHelperImpl.this.setDados(new ArrayList<Detalhamento>(listaDados));
                }

                protected List<Detalhamento> getListaDados() {
                    return listaDados;
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                protected String getNomeView() {
                    return nomeView;
                }

                // Shows 8 rows by default.
                public int getDefaultMaximoLinhas() {
                    return 8;
                }
            };

        }
        return tabelaOrdenavel;
    }

    /**
     * Recomputes all three totals from zero over the given list. An order whose returned-order
     * code reads as 0 adds its billed value to totalFaturado, and one with a code above 0 adds it
     * to totalDevolvido instead. Example: order A (code 0, billed 100, recorded 120, returned 0)
     * and order B (code 7, billed 50, recorded 50, returned 10) give faturado 100, gravado 170 and
     * devolvido 0 + 10 + 50 = 60.
     */
    @Override
    public void totalizaValores(List<Detalhamento> dados) {

        setTotalFaturado(0.0);
        setTotalGravado(0.0);
        setTotalDevolvido(0.0);

        for (MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> venda : dados) {
            if (NullUtil.integerNotNull(venda.getMestre().getCodPedidoDevolvido()) == 0) {
                setTotalFaturado(getTotalFaturado() + venda.getMestre().getTotalFaturado());
            }
            setTotalGravado(getTotalGravado() + venda.getMestre().getTotalGravado());
            setTotalDevolvido(getTotalDevolvido() + venda.getMestre().getTotalDevolvido());

            // the billed value of a returned order counts as returned
            if (NullUtil.integerNotNull(venda.getMestre().getCodPedidoDevolvido()) > 0) {
                setTotalDevolvido(getTotalDevolvido() + venda.getMestre().getTotalFaturado());
            }
        }

    }

    /**
     * True only for a list that is not null and not empty.
     */
    public boolean getPossuiDados() {
        if (getDados() != null && getDados().size() > 0) {
            return true;
        }
        return false;
    }

    public void inicializa() {
        this.dados = new ArrayList<Detalhamento>();
    }

    public void setTabelaOrdenavel(TabelaOrdenavelHelper<Detalhamento> tabelaOrdenavel) {
        this.tabelaOrdenavel = tabelaOrdenavel;
    }

    /**
     * Drops the cached table so that the next getTabelaOrdenavel rebuilds it. Dados is emptied in
     * place, which also empties the list object a caller passed to setDados.
     */
    @Override
    public void limpa() {
        this.tabelaOrdenavel = null;
        if (dados != null) {
            this.dados.clear();
        }
    }

    /**
     * Example: with expandeTodos false, every row is set to expanded and the flag becomes true,
     * and the next call collapses every row and sets the flag to false. A null or empty list
     * leaves the flag unchanged.
     */
    @Override
    public void comutaTodosDetalhes() {
        if (getDados() != null && getDados().size() > 0) {
            for (MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> md : getDados()) {
                if (isExpandeTodos()) {
                    md.setExpandido(false);
                } else {
                    md.setExpandido(true);
                }
            }
            setExpandeTodos(!isExpandeTodos());
        }
    }

    /**
     * Loads the payment forms for idEncerramento and shows them in the popup. When exactly one
     * form comes back, the whole collection is passed as the selection and the popup opens in
     * detail mode.
     */
    public void exibirFormaPagamento(Long idEncerramento) {
        Collection<DadoVendaFormaPagamentoPessoa> formas = getFinanceiroPessoaFacade().buscaFormasPagamentoVendaPessoa(
                idEncerramento);
        getFormaPagamentoPopupHelper().setFormas(formas);

        if (NullUtil.collectionNotNull(formas).size() == 1) {
            getFormaPagamentoPopupHelper().setSelecionado(formas);
            getFormaPagamentoPopupHelper().setDetalhado(true);
        }
        getFormaPagamentoPopupHelper().exibir();
    }

    public List<Detalhamento> getDados() {
        return dados;
    }

    @Override
    public void setDados(List<Detalhamento> dados) {
        this.dados = dados;
    }

    public String getNomeView() {
        return nomeView;
    }

    @Override
    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    /**
     * Only getTabelaOrdenavel calls this, so a missing facade surfaces at the first table access.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fachada de configuração não informada");
        }
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    public boolean isExpandeTodos() {
        return expandeTodos;
    }

    public void setExpandeTodos(boolean expandeTodos) {
        this.expandeTodos = expandeTodos;
    }

    /**
     * @return the formaPagamentoPopupHelper
     */
    public FormasPagamentoPopupHelper getFormaPagamentoPopupHelper() {
        if (formaPagamentoPopupHelper == null) {
            throw new ConfigurationException("Popup de Forma não configurado");
        }
        return formaPagamentoPopupHelper;
    }

    /**
     * @param formaPagamentoPopupHelper
     *            the formaPagamentoPopupHelper to set
     */
    public void setFormaPagamentoPopupHelper(FormasPagamentoPopupHelper formaPagamentoPopupHelper) {
        this.formaPagamentoPopupHelper = formaPagamentoPopupHelper;
    }

    /**
     * @return the financeiroPessoaFacade
     */
    public FinanceiroPessoaFacade getFinanceiroPessoaFacade() {
        if (financeiroPessoaFacade == null) {
            throw new ConfigurationException("Facade não configurada");
        }
        return financeiroPessoaFacade;
    }

    /**
     * @param financeiroPessoaFacade
     *            the financeiroPessoaFacade to set
     */
    public void setFinanceiroPessoaFacade(FinanceiroPessoaFacade financeiroPessoaFacade) {
        this.financeiroPessoaFacade = financeiroPessoaFacade;
    }

    /**
     * @return the totalDevolvido
     */
    public Double getTotalDevolvido() {
        if (totalDevolvido == null) {
            totalDevolvido = 0d;
        }
        return totalDevolvido;
    }

    /**
     * @param totalDevolvido
     *            the totalDevolvido to set
     */
    public void setTotalDevolvido(Double totalDevolvido) {
        this.totalDevolvido = totalDevolvido;
    }

    /**
     * @return the totalGravado
     */
    public Double getTotalGravado() {
        if (totalGravado == null) {
            totalGravado = 0d;
        }
        return totalGravado;
    }

    /**
     * @param totalGravado
     *            the totalGravado to set
     */
    public void setTotalGravado(Double totalGravado) {
        this.totalGravado = totalGravado;
    }

    /**
     * @return the totalFaturado
     */
    public Double getTotalFaturado() {
        if (totalFaturado == null) {
            totalFaturado = 0d;
        }
        return totalFaturado;
    }

    /**
     * @param totalFaturado
     *            the totalFaturado to set
     */
    public void setTotalFaturado(Double totalFaturado) {
        this.totalFaturado = totalFaturado;
    }

}
