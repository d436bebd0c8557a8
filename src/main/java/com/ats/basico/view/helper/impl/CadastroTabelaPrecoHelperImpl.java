/*
 * Backs the maintenance form of a price table, keeping its state on the pojo of the injected bean,
 * which it always reaches through getBean().getPojo(). If the bean, the pojo or any injected
 * collaborator is missing, the matching getter fails with ConfigurationException.
 * processaParaExibicao prepares the form: it ensures a period exists, reloads the promotion
 * master-detail, turns the discount into text, copies the permitted users into a selection set,
 * and fills the reference-table combo for the current mode. processaParaGravacao goes the other
 * way: it parses the discount text back into the pojo and replaces the permitted users with the
 * selection. The bean's mode strings "inclusao", "alteracao" and "consulta" decide which reference
 * tables are listed and whether the search filter is enabled.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.helper.CadastroTabelaPrecoHelper;
import com.ats.basico.view.helper.ItemTabelaPrecoPromocaoMestreDetalhe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.model.SelectItem;

//-----------------------------------------------------------------------------------
public class CadastroTabelaPrecoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroTabelaPrecoHelper>, Pojo extends TabelaPreco >
//-----------------------------------------------------------------------------------
    implements CadastroTabelaPrecoHelper<Bean,Pojo> {

    /** Atributos */
    private Bean bean;
    /**
     * The master-detail helper for promotion items. getMestreDetalhe gives it the current bean on
     * every access.
     */
    private ItemTabelaPrecoPromocaoMestreDetalhe<DialogoBean, TabelaPreco, ItemPromocaoTabelaPreco> mestreDetalhe;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    /**
     * The options of the reference-table combo. It is null until carregaTabelasReferencia first
     * builds it.
     */
    private List<SelectItem> tabelasReferencia;
    private AcessoService<Permissao> acessoService;
    /**
     * The discount as text in the form. It is converted from the pojo's value on display and back
     * to a Double on save.
     */
    private String percentualDesconto;
    /**
     * The users chosen in the form. They are written to the pojo only by processaParaGravacao.
     */
    private Set<Usuario> usuariosSelecionados;
    private ParametroGeralFatura parametroGeralFatura;

    //-------------------------------------------------------------------------------
    public Bean getBean(){
    //-------------------------------------------------------------------------------
        if (this.bean == null) {
            // Every access to the pojo or the mode goes through this check, so a helper without a
            // bean fails with a clear message.
            throw new ConfigurationException("Bean não informado.");
        }
        return bean;
    }

    //-------------------------------------------------------------------------------
    public void setBean(Bean bean){
    //-------------------------------------------------------------------------------
        this.bean = bean;
    }

    //-------------------------------------------------------------------------------
    private Pojo getPojo() {
    //-------------------------------------------------------------------------------
        if (getBean().getPojo() == null){
            // Every pojo read in this class goes through here, so a missing pojo raises
            // ConfigurationException rather than a NullPointerException deeper in the code.
            throw new ConfigurationException("O Pojo da Tabela Preço está nulo.");
        }
        return getBean().getPojo();
    }

    //-------------------------------------------------------------------------------
    public void processaParaExibicao() {
    //-------------------------------------------------------------------------------
        if (getPojo().getPeriodo() == null) {
            // A missing period is replaced by a new Periodo, so later reads of the period get an
            // object instead of null.
            getPojo().setPeriodo(new Periodo());
        }
        // The master-detail is cleared before items are loaded, so items from a previously shown
        // table do not linger.
        getMestreDetalhe().limpa();

        // Itens da promoção
        if (isPromocao()) {
            // Only promotion tables load their items. Otherwise the master-detail stays empty
            // after limpa.
            getMestreDetalhe().setItens(getPojo().getItensPromocao());
        }

        if (getPojo() != null && getPojo().getPercentualDesconto() != null) {
            // Despite its name, trocaVirgulaPorPonto turns dots into commas, so a percent value
            // whose text is "12.50" is shown as "12,50". A null discount leaves the text field as
            // it was.
            setPercentualDesconto(trocaVirgulaPorPonto(BigDecimalUtil.percent(getPojo().getPercentualDesconto()).toString()));
        }

        // Selecionados
        getUsuariosSelecionados().clear();
        // The selection set is cleared first, so only this table's users appear. The pojo's users
        // are initialised through PersistentUtil before they are copied.
        if (!NullUtil.isEmpty(getPojo().getUsuariosPermitidos())) {
            PersistentUtil.inicializa(getPojo().getUsuariosPermitidos());
            getUsuariosSelecionados().addAll(getPojo().getUsuariosPermitidos());
        }

        // Iniciando combo de tabelas de referência
        carregaTabelasReferencia();
    }

    //-------------------------------------------------------------------------------
    public void processaParaGravacao() {
    //-------------------------------------------------------------------------------
        Double doublepercentualDesconto = null;
        // TRATANDO VALOR 
        if (!NullUtil.isEmpty(getPercentualDesconto())) {
            // trocaPontoPorVirgula turns commas into dots, so "12,5" becomes "12.5" and parses to
            // 12.5. Empty text leaves null, which is then stored and clears the discount. Text
            // that is not a number makes Double.parseDouble throw NumberFormatException.
            doublepercentualDesconto = Double.parseDouble(trocaPontoPorVirgula(getPercentualDesconto()));
        }

        // Selecionados
        if (!NullUtil.isEmpty(getPojo().getUsuariosPermitidos())) {
            // The existing permitted users are removed before the selection is added, so the pojo
            // ends up with exactly the selection.
            getPojo().getUsuariosPermitidos().clear();
        }

        if (!NullUtil.isEmpty(getUsuariosSelecionados())) {
            if (getPojo().getUsuariosPermitidos() == null) {
                // A set is created only when there is something to add. An empty selection leaves
                // a null set null.
                getPojo().setUsuariosPermitidos(new HashSet<Usuario>());
            }
            getPojo().getUsuariosPermitidos().addAll(getUsuariosSelecionados());
        }

        // The discount is written last, and it is written even when null.
        getPojo().setPercentualDesconto(doublepercentualDesconto);

    }

    //-------------------------------------------------------------------------------
    public Boolean isPromocao() {
    //-------------------------------------------------------------------------------
        if (getPojo() != null && NullUtil.booleanNotNull(getPojo().getPromocao())) {
            // True only when the pojo's flag, read through NullUtil.booleanNotNull, is true.
            return true;
        }
        return false;
    }

    //-------------------------------------------------------------------------------
    public Boolean filtroPesquisaEnabled() {
    //-------------------------------------------------------------------------------
        return isInclusaoAlteracao();
    }

    //-------------------------------------------------------------------------------
    private Boolean isInclusaoAlteracao() {
    //-------------------------------------------------------------------------------
        if (getBean().getModo().equalsIgnoreCase("inclusao") ||
            getBean().getModo().equalsIgnoreCase("alteracao")) {
            // The mode is compared ignoring case. A null mode makes equalsIgnoreCase throw
            // NullPointerException.
            return true;
        }
        return false;
    }

    //-------------------------------------------------------------------------------
    private Boolean isConsultaAlteracao() {
    //-------------------------------------------------------------------------------
        if (getBean().getModo().equalsIgnoreCase("consulta") ||
            getBean().getModo().equalsIgnoreCase("alteracao")) {
            return true;
        }
        return false;
    }

    //-------------------------------------------------------------------------------
    private void carregaTabelasReferencia() {
    //-------------------------------------------------------------------------------
        limpaTabelasReferencia();
        // The list stays null for any mode other than the three handled here, and
        // collectionNotNull then turns it into an empty combo.
        Collection<TabelaPreco> tabelas = null;
        String modo = getBean().getModo();
        if (modo.equalsIgnoreCase("inclusao")) {
            // On inclusion, the active tables of the logged-in branch are listed.
            tabelas =
                getTabelaPrecoBO().listaTabelasAtivas(getFilialLogada(), false);
        } else if (modo.equalsIgnoreCase("alteracao") || modo.equalsIgnoreCase("consulta")) {
            Pojo pojo = getPojo(); // PEGA OBJETO DA MANUTENÇÃO
            // On alteration or consultation, the edited pojo is also passed to listaTabelasAtivas.
            tabelas =
                getTabelaPrecoBO().listaTabelasAtivas(getFilialLogada(), false, pojo);
        }
        // The combo is rebuilt from scratch on every display.
        criaListaTabelaReferencia(NullUtil.collectionNotNull(tabelas));
    }

    //-------------------------------------------------------------------------------
    // ao marcar a caixa 'isPromocao' vamos limpar o campo percentualDesconto
    public void limpaCampoPercentual() {
    //-------------------------------------------------------------------------------
        if (isPromocao()) {
            // The text is cleared only while the promotion flag is set. Unchecking the flag keeps
            // whatever was typed.
            setPercentualDesconto("");
        }
    }

    //-------------------------------------------------------------------------------
    private void criaListaTabelaReferencia(Collection<TabelaPreco> tabelas) {
    //-------------------------------------------------------------------------------
        List<SelectItem> itens = new ArrayList<SelectItem>();

        // Each table becomes an option whose value is the TabelaPreco itself and whose label is
        // its description.
        for (TabelaPreco tabela : NullUtil.collectionNotNull(tabelas)) {
            itens.add(criaItem(tabela));
        }

        // The options are handed to SelectItemUtil.normalizaOrdemDescricao before they are stored,
        // replacing the previous list.
        setTabelasReferencia(SelectItemUtil.normalizaOrdemDescricao(itens));
    }

    //-----------------------------------------------------------------------------------------------------
    private SelectItem criaItem(TabelaPreco tabela) {
    //-----------------------------------------------------------------------------------------------------
        return new SelectItem(tabela, tabela.getDescricao());
    }

    //-----------------------------------------------------------------------------------------------------
    private Filial getFilialLogada() {
    //-----------------------------------------------------------------------------------------------------
        return getAcessoService().getFilial();
    }

    //-----------------------------------------------------------------------------------------------------
    private void limpaTabelasReferencia() {
    //-----------------------------------------------------------------------------------------------------
        if (!NullUtil.isEmpty(getTabelasReferencia())) {
            // The current list is emptied in place when it has entries. A null list is left as it
            // is.
            getTabelasReferencia().clear();
        }
    }

    //-------------------------------------------------------------------------------------------------------
    public Boolean getAtivo() {
    //-------------------------------------------------------------------------------------------------------
        if (getPojo().getAtivo() == null) {
            // A null flag is shown as active (true).
            return true;
        }
        // Otherwise the pojo's own value is returned.
        return getPojo().getAtivo();
    }

    //-------------------------------------------------------------------------------------------------------
    public void setAtivo(Boolean ativo) {
    //-------------------------------------------------------------------------------------------------------
        getPojo().setAtivo(ativo);
    }

    //-------------------------------------------------------------------------------------------------------
    public Boolean getPadrao() {
    //-------------------------------------------------------------------------------------------------------
        if (getPojo().getPadrao() == null) {
            // A null flag is shown as not default (false).
            return false;
        }
        // Otherwise the pojo's own value is returned.
        return getPojo().getPadrao();
    }

    //-------------------------------------------------------------------------------------------------------
    public void setPadrao(Boolean padrao) {
    //-------------------------------------------------------------------------------------------------------
        getPojo().setPadrao(padrao);
    }

    //-------------------------------------------------------------------------------------------------------
    public Boolean getPromocao() {
    //-------------------------------------------------------------------------------------------------------
        if (getPojo().getPromocao() == null) {
            // A null flag is shown as not a promotion (false).
            return false;
        }
        // Otherwise the pojo's own value is returned.
        return getPojo().getPromocao();
    }

    //-------------------------------------------------------------------------------------------------------
    public void setPromocao(Boolean promocao) {
    //-------------------------------------------------------------------------------------------------------
        getPojo().setPromocao(promocao);
    }

    //-------------------------------------------------------------------------------
    public List<SelectItem> getTabelasReferencia() {
    //-------------------------------------------------------------------------------
        return tabelasReferencia;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setTabelasReferencia(List<SelectItem> tabelasReferencia) {
    //-------------------------------------------------------------------------------------------------------
        this.tabelasReferencia = tabelasReferencia;
    }

    //-------------------------------------------------------------------------------------------------------
    public ItemTabelaPrecoPromocaoMestreDetalhe<DialogoBean, TabelaPreco, ItemPromocaoTabelaPreco> getMestreDetalhe() {
    //-------------------------------------------------------------------------------------------------------
        if ( mestreDetalhe == null ) {
            // Fails when no master-detail helper was injected.
            throw new ConfigurationException("Helpe de mestreDetalhe de promoção não configurado.");
        }
        // The current bean is pushed on every access, so the master-detail always works with the
        // same bean as this helper.
        this.mestreDetalhe.setBean(getBean());
        return mestreDetalhe;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setMestreDetalhe(ItemTabelaPrecoPromocaoMestreDetalhe<DialogoBean, TabelaPreco, ItemPromocaoTabelaPreco> mestreDetalhe) {
    //-------------------------------------------------------------------------------------------------------
        this.mestreDetalhe = mestreDetalhe;
    }

    //-------------------------------------------------------------------------------------------------------
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
    //-------------------------------------------------------------------------------------------------------
        if (tabelaPrecoBO == null){
            // Fails when no BO was injected instead of returning null.
            throw new ConfigurationException("BO de tabela de preço não configurado.");
        }
        return tabelaPrecoBO;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
    //-------------------------------------------------------------------------------------------------------
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setAcessoService(AcessoService<Permissao> acessoService) {
    //-------------------------------------------------------------------------------------------------------
        this.acessoService = acessoService;
    }

    //-------------------------------------------------------------------------------------------------------
    public AcessoService<Permissao> getAcessoService() {
    //-------------------------------------------------------------------------------------------------------
        if (this.acessoService == null)
            throw new ConfigurationException("AcessoService não configurado corretamente.");
        // Fails, via the check above, when no service was injected. Otherwise the service also
        // supplies the logged-in branch used to list reference tables.
        return acessoService;
    }

    //-------------------------------------------------------------------------------------------------------
    public String getPercentualDesconto() {
    //-------------------------------------------------------------------------------------------------------
        return percentualDesconto;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setPercentualDesconto(String percentualDesconto) {
    //-------------------------------------------------------------------------------------------------------
        this.percentualDesconto = percentualDesconto;
    }

    //-------------------------------------------------------------------------------------------------------
    public String trocaVirgulaPorPonto(String percMaxDesconto) {
    //-------------------------------------------------------------------------------------------------------
        return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim().replace(".", ",");
    }

    //-------------------------------------------------------------------------------------------------------
    public String trocaPontoPorVirgula(String percMaxDesconto) {
    //-------------------------------------------------------------------------------------------------------
        return NullUtil.isEmpty(percMaxDesconto) ? null : percMaxDesconto.trim().replace(",", ".");
    }

    //-------------------------------------------------------------------------------------------------------
    public Set<Usuario> getUsuariosSelecionados() {
    //-------------------------------------------------------------------------------------------------------
        if (usuariosSelecionados == null) {
            // Created empty on first use, so processaParaExibicao can clear it and
            // processaParaGravacao can read it without null checks.
            usuariosSelecionados = new HashSet<Usuario>();
        }
        return usuariosSelecionados;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setUsuariosSelecionados(Set<Usuario> usuariosSelecionados) {
    //-------------------------------------------------------------------------------------------------------
        this.usuariosSelecionados = usuariosSelecionados;
    }

    //-------------------------------------------------------------------------------------------------------
    public ParametroGeralFatura getParametroGeralFatura() {
    //-------------------------------------------------------------------------------------------------------
        if (parametroGeralFatura == null) {
            // Fails when the parameter was not injected.
            throw new ConfigurationException("O Parâmetro Geral Fatura não foi configurado corretamente.");
        }
        return parametroGeralFatura;
    }

    //-------------------------------------------------------------------------------------------------------
    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
    //-------------------------------------------------------------------------------------------------------
        this.parametroGeralFatura = parametroGeralFatura;
    }
}
