/*
 * Backs the maintenance dialog for stock items. It turns typed codes for group, subgroup, unit and
 * main supplier into entities through lookup facades, and exposes the item's prices, company
 * choice, price-change log and ranking responsible to the view. processaParaExibicao runs when an
 * item is shown: it rebuilds the company choice, defaults the active flag, drops the cached
 * standard prices, loads the price log outside inclusion mode and refreshes the additional-data
 * and free-field helpers. processaParaGravacao writes the chosen companies and the standard prices
 * back through the facade. Collaborators come in through setters, and several derived values are
 * computed lazily and cached in fields, but display resets only some of them.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.config.parameter.ParametroAcabado;
import com.ats.basico.config.parameter.RankingProdutoConfigurationService;
import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LogPrecosItemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ResponsavelRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.basico.view.helper.DadosAdicionaisHelper;
import com.ats.basico.view.helper.ReferenciaAntigaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.CampoLivreHelper;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.util.PojoSelecionavel;
import com.ats.framework.view.helper.util.PojoSelecionavelUtil;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.richfaces.model.Filter;

/**
 * Bean is a maintenance dialog bean whose pojo is the Pojo type. Pojo can be any Item subtype,
 * which is why several rules below test for Acabado.
 */
public class ItemFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Item> extends AbstractFormHelper<Bean, Pojo> {

    private static final Logger logger = Logger.getLogger(ItemFormHelper.class);
    private SimpleLookupFacade<Grupo> grupoLookup;
    private SimpleLookupFacade<SubGrupo> subGrupoLookup;
    private SimpleLookupFacade<Unidade> unidadeLookup;
    private ItemCadastroFacade<Pojo> facade;
    private SimpleLookupFacade<Fornecedor> fornecedorLookup;
    private RankingProdutoConfigurationService rankingProdutoConfigurationService;
    private MessageService msgService;
    /**
     * Read through getUsaPrecoUnidade, which turns null into a stored false.
     */
    private Boolean usaPrecoUnidade;
    /**
     * Filled lazily by getListaEmpresas and rebuilt on every display, so it always follows the
     * current item's companies.
     */
    private Collection<PojoSelecionavel> listaEmpresas;
    /**
     * Cache of the standard prices, already sorted with default tables first. A null value means
     * it is reloaded from the facade on next access.
     */
    private List<TabelaPrecoItem> precosPadrao;
    /**
     * Replaced as a whole by filtrarListaLogPrecos; stays null until that runs.
     */
    private List<LogPrecosItemAuxiliar> logPrecos;
    private ResponsavelRankingProduto responsavelRankingProduto;
    private CampoLivreHelper<Pojo> campoLivreHelper;
    private ReferenciaAntigaHelper referenciaAntigaHelper;
    private DadosAdicionaisHelper<Pojo, Bean> dadosAdicionaisHelper;
    private MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO;
    private ParametroNFe parametroNFe;
    private FilialBO<Filial> filialBO;
    private ParametroAcabado parametroAcabado;

    /**
     * The filter fields here are bound by the view. Of them, only dataAlteracaoFilter is read in
     * this class, inside the filter built by getDataAlteracaoFilterImpl.
     */
    private Filial filialFilter;
    private Date dataAlteracaoFilter;
    private String dataAlteracaoFilter2;
    private Usuario usuarioFilter;
    private TipoMovPreco tipoMovPrecoFilter;
    private TabelaPreco tabelaPrecoFilter;
    /**
     * Cached answer of classificacaoObrigatoria. Nothing here resets it, so it is computed at most
     * once per helper instance.
     */
    private Boolean classificacaoObrigatoria;
    /**
     * Holds the flag computed by getRefFabricanteObrigatoria. When its get() yields null, the flag
     * is computed again.
     */
    private RequestReference<Boolean> referenciaFabricanteObrigatoria;

    @Override
    public void processaParaExibicao() {
        // Rebuilt here instead of through the lazy getter, which would keep the list built for a
        // previously shown item.
        setListaEmpresas(montaListaEmpresas());
        // A new item with no active flag starts active.
        if (getPojo().getAtivo() == null) {
            getPojo().setAtivo(true);
        }
        // The argument is the current pojo, so the cache is dropped whenever an item is shown.
        limpaTabelasDePreco(getPojo());
        // The mode is compared exactly with "inclusao", so case matters here, unlike
        // getHabilitaTemplateRefAntiga, which ignores case. In inclusion mode no price history is
        // loaded, and logPrecos keeps whatever it held before.
        if(!NullUtil.stringNotNull(getBean().getModo()).equals("inclusao")){
            filtrarListaLogPrecos();    
        }
        // Going through the getter first binds the current bean to the additional-data helper.
        getDadosAdicionaisHelper().processaParaExibicao();
        // the free-field inputs follow the item now shown, not the values of the one shown before
        getCampoLivreHelper().setValores(null);
    }

    @Override
    public void processaParaGravacao() {
        logger.debug("Entrando em processaParaGravacao()");
        List<Empresa> empresas = new ArrayList<>();
        // Only the entries selected in the company list come back. Each is cast to Empresa because
        // the list is built from the facade's companies.
        Collection<Persistent> lista = PojoSelecionavelUtil.montaListaPojos(getListaEmpresas());
        for (Persistent p : lista) {
            empresas.add((Empresa) p);
        }
        // The item's company list is replaced as a whole by the current selection.
        getPojo().setEmpresas(empresas);
        // If nothing read the standard prices since the last display, getPrecosPadrao loads them
        // from the facade here before they are handed back to it.
        getFacade().setPrecosPadrao(getPojo(), getPrecosPadrao());
    }

    @Override
    public Pojo getPojo() {
        return getBean().getPojo();
    }

    /**
     * When the item has no price list, a fresh empty list is returned without being set on the
     * item. Only setPrecos writes a list back.
     */
    public List<TabelaPrecoItem> getPrecos() {
        List<TabelaPrecoItem> precos = getPojo().getPrecos();
        if(precos == null) {
            precos = new ArrayList<>();
        }
        return  precos;
    }
    
    public void setPrecos(List<TabelaPrecoItem> precos) {
        getPojo().setPrecos(precos);
    }

    public List<TabelaPrecoItem> getPrecosPadrao() {
        if (precosPadrao == null) {
            precosPadrao = getFacade().getPrecosPadrao(getPojo());
            
            // Tabelas de preço padrão vêm primeiro
            Comparator<TabelaPrecoItem> comparator = Ordering.compound(CollectionUtil.listOf(new OrdenaTabelaPadraoComparator()));
            // Collections.sort is stable, and the comparator returns 0 between tables of the same
            // kind. Example: facade order [A plain, B default, C plain] becomes [B, A, C].
            Collections.sort(precosPadrao, comparator);
            
        }
        return precosPadrao;
    }

    public void setPrecosPadrao(List<TabelaPrecoItem> precos) {
        this.precosPadrao = precos;
    }

    /**
     * Returns an empty string both when there is no group and when the group has no id, so an
     * unsaved group shows no code.
     */
    public String getCodGrupo() {
        if (getPojo().getGrupo() != null && getPojo().getGrupo().getId() != null) {
            return getPojo().getGrupo().getCodigo();
        }
        return "";
    }

    public void setCodGrupo(String codGrupo) {
        logger.debug("Entrando em setCodGrupo(" + codGrupo + ")");
        // Whatever the lookup returns for the typed code replaces the item's group as is.
        Grupo grupo = getGrupoLookup().lookupPorChave(codGrupo);
        logger.debug("Grupo encontrado: " + grupo);
        getPojo().setGrupo(grupo);
    }

    /**
     * Same rule as getCodGrupo: a subgroup without an id shows as empty.
     */
    public String getCodSubGrupo() {
        if (getPojo().getSubGrupo() != null && getPojo().getSubGrupo().getId() != null) {
            return getPojo().getSubGrupo().getCodigo();
        }
        return "";
    }

    public void setCodSubGrupo(String codSubGrupo) {
        logger.debug("Entrando em setCodSubGrupo(" + codSubGrupo + ")");
        SubGrupo subGrupo = getSubGrupoLookup().lookupPorChave(codSubGrupo);
        logger.debug("Subgrupo encontrado: " + subGrupo);
        getPojo().setSubGrupo(subGrupo);
    }

    /**
     * The unit text sits two levels down: item, then its UnidadeItem, then that holder's Unidade.
     * Any missing level gives an empty string.
     */
    public String getUnidade() {
        if (getPojo() != null && getPojo().getUnidade() != null && getPojo().getUnidade().getUnidade() != null) {
            return getPojo().getUnidade().getUnidade().getUnidade();
        }
        return "";
    }

    public void setUnidade(String unidade) {
        // The UnidadeItem holder is created on demand so the looked-up unit has somewhere to go.
        if (getPojo().getUnidade() == null) {
            getPojo().setUnidade(new UnidadeItem());
        }
        Unidade uni = getUnidadeLookup().lookupPorChave(unidade);
        getPojo().getUnidade().setUnidade(uni);
    }

    public Collection<PojoSelecionavel> getListaEmpresas() {
        if (listaEmpresas == null) {
            listaEmpresas = montaListaEmpresas();
        }
        return listaEmpresas;
    }

    public void setListaEmpresas(Collection<PojoSelecionavel> listaEmpresas) {
        this.listaEmpresas = listaEmpresas;
    }

    /**
     * Built from the facade's available companies together with the companies already on the item.
     */
    protected Collection<PojoSelecionavel> montaListaEmpresas() {
        return PojoSelecionavelUtil.montaListaSelecao(getFacade().getEmpresasDisponiveis(), getPojo().getEmpresas());
    }

    /**
     * A supplier without an id shows as an empty code, as for group and subgroup.
     */
    public String getCodFornecedorPrincipal() {
        if (getPojo().getFornecedorPrincipal() != null && getPojo().getFornecedorPrincipal().getId() != null) {
            return getPojo().getFornecedorPrincipal().getCodigo();
        }
        return "";
    }

    public void setCodFornecedorPrincipal(String codFornecedor) {
        Fornecedor forn = getFornecedorLookup().lookupPorChave(codFornecedor);
        getPojo().setFornecedorPrincipal(forn);
    }

    /**
     * Any item, saved or not, clears the cache, so the standard prices are reloaded for the item
     * now shown.
     */
    protected void limpaTabelasDePreco(Pojo pojo) {
        if (pojo != null) {
            setPrecosPadrao(null);
        }
    }

    /**
     * Built once from the ranking configuration service (classifying user, classification time,
     * and a period from its start and end dates), then kept for later items too, since display
     * does not reset it.
     */
    public ResponsavelRankingProduto getResponsavelRankingProduto() {
        if (responsavelRankingProduto == null) {
            RankingProdutoConfigurationService service = getRankingProdutoConfigurationService();
            ResponsavelRankingProduto responsavel = new ResponsavelRankingProduto();
            responsavel.setUsuario(service.getUsuarioClassificacao());
            responsavel.setDataHoraClassificacao(service.getDataHoraClassificacao());
            responsavel.setPeriodo(new Periodo(service.getDataInicio(), service.getDataFinal()));
            responsavelRankingProduto = responsavel;
        }
        return responsavelRankingProduto;
    }

    public void setResponsavelRankingProduto(ResponsavelRankingProduto responsavelRankingProduto) {
        this.responsavelRankingProduto = responsavelRankingProduto;
    }

    /**
     * Each call starts a new list and copies every movement the BO returns for the item, in that
     * order, into one log entry each. A null result gives an empty list. Narrowing by date happens
     * in the view through getDataAlteracaoFilterImpl.
     */
    public void filtrarListaLogPrecos() {
        logPrecos = new ArrayList<>();

        List<MovimentoPrecoVenda> logsPrecoVenda = getMovimentoPrecoVendaBO().buscaMovimentos(getPojo());
        for (MovimentoPrecoVenda movimentoPrecoVenda : NullUtil.collectionNotNull(logsPrecoVenda)) {
            LogPrecosItemAuxiliar log = new LogPrecosItemAuxiliar();
            log.setDataHoraMovimento(movimentoPrecoVenda.getDataHoraMovimento());
            log.setFilial(movimentoPrecoVenda.getFilial());
            log.setItem(movimentoPrecoVenda.getItem());
            log.setPreco(movimentoPrecoVenda.getPrecoVenda());
            log.setRelacionamentoGrade(movimentoPrecoVenda.getRelacionamentoGrade());
            log.setTabelaPrecoItem(movimentoPrecoVenda.getTabelaPrecoItem());
            log.setTipoMovPreco(movimentoPrecoVenda.getTipoMovPreco());
            log.setUsuario(movimentoPrecoVenda.getUsuario());
            logPrecos.add(log);
        }
    }

    /**
     * Once a reference is typed, automatic reference generation is switched off. Clearing the
     * reference later does not switch it back on. Errors go to the message service instead of
     * propagating.
     */
    public void changeReferenciaItem() {
        try {
            if (!NullUtil.isEmpty(getPojo().getReferencia())) {
                getPojo().setGerarReferenciaItem(false);
            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public void setLogPrecos(List<LogPrecosItemAuxiliar> logPrecos) {
        this.logPrecos = logPrecos;
    }

    public List<LogPrecosItemAuxiliar> getLogPrecos() {
        return logPrecos;
    }

    public void setFilialFilter(Filial filialFilter) {
        this.filialFilter = filialFilter;
    }

    public Filial getFilialFilter() {
        return filialFilter;
    }

    public Date getDataAlteracaoFilter() {
        return dataAlteracaoFilter;
    }

    public void setDataAlteracaoFilter(Date dataAlteracaoFilter) {
        this.dataAlteracaoFilter = dataAlteracaoFilter;
    }

    public String getDataAlteracaoFilter2() {
        return dataAlteracaoFilter2;
    }

    public void setDataAlteracaoFilter2(String dataAlteracaoFilter2) {
        this.dataAlteracaoFilter2 = dataAlteracaoFilter2;
    }

    public Usuario getUsuarioFilter() {
        return usuarioFilter;
    }

    public void setUsuarioFilter(Usuario usuarioFilter) {
        this.usuarioFilter = usuarioFilter;
    }

    public TipoMovPreco getTipoMovPrecoFilter() {
        return tipoMovPrecoFilter;
    }

    public void setTipoMovPrecoFilter(TipoMovPreco tipoMovPrecoFilter) {
        this.tipoMovPrecoFilter = tipoMovPrecoFilter;
    }

    public TabelaPreco getTabelaPrecoFilter() {
        return tabelaPrecoFilter;
    }

    public void setTabelaPrecoFilter(TabelaPreco tabelaPrecoFilter) {
        this.tabelaPrecoFilter = tabelaPrecoFilter;
    }

    /**
     * A new filter is built on each call, but it reads dataAlteracaoFilter when accept runs, so it
     * follows later filter changes. With no date set, every log passes. Otherwise a log passes
     * only when compareTo with DateUtil.somenteData of its movement time returns 0.
     */
    public Filter<LogPrecosItemAuxiliar> getDataAlteracaoFilterImpl() {
        return new Filter<LogPrecosItemAuxiliar>() {
            @Override
            public boolean accept(LogPrecosItemAuxiliar log) {
                Date dataAlteracao = getDataAlteracaoFilter();
                if (dataAlteracao != null && dataAlteracao.compareTo(DateUtil.somenteData(log.getDataHoraMovimento())) != 0) {
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Orders by the table's default flag alone, through NullUtil.booleanNotNull: a default table
     * before a non-default one. Any two of the same kind compare equal. Each item must carry a
     * TabelaPreco.
     */
    private static class OrdenaTabelaPadraoComparator implements Comparator<TabelaPrecoItem> {
        
        @Override
        public int compare(TabelaPrecoItem o1, TabelaPrecoItem o2) {
            if(NullUtil.booleanNotNull(o1.getTabelaPreco().getPadrao()) && !NullUtil.booleanNotNull(o2.getTabelaPreco().getPadrao())) {
                return -1;
            } else if(!NullUtil.booleanNotNull(o1.getTabelaPreco().getPadrao()) && NullUtil.booleanNotNull(o2.getTabelaPreco().getPadrao())) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * True when at least one active branch uses NF-e according to ParametroNFe. With no branches,
     * or no active one using it, the answer is false. The result is cached on first call, so later
     * branch changes are not seen by this helper.
     */
    public boolean classificacaoObrigatoria() {
        if (classificacaoObrigatoria == null) {
            boolean utilizaNfe = false;
            List<Filial> listaTodos = (List) getFilialBO().buscaTodos();
            for (Filial filial : NullUtil.collectionNotNull(listaTodos)) {
                if (filial.getAtivo() && getParametroNFe().getUtilizaNFe(filial)) {
                    utilizaNfe = true;
                }
            }
            classificacaoObrigatoria = utilizaNfe;
        }
        return classificacaoObrigatoria;
    }
    
    /**
     * The flag is true only for Acabado items whose ParametroAcabado sets obrigarRefFabrEfornec.
     * On any exception the error goes to the message service and null is returned.
     */
    public Boolean getRefFabricanteObrigatoria() {
        try {
            Boolean referenciaObrigatoria = referenciaFabricanteObrigatoria == null ? null : referenciaFabricanteObrigatoria.get();
            if(referenciaObrigatoria == null) {
                // Because of the instanceof test, non-Acabado items never read the parameter and
                // get false.
                referenciaObrigatoria = getPojo() instanceof Acabado && NullUtil.booleanNotNull(getParametroAcabado().getObrigarRefFabrEfornec());
                referenciaFabricanteObrigatoria = new RequestReference<>(referenciaObrigatoria); 
            }
            return referenciaObrigatoria;
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    /**
     * A missing collaborator fails with ConfigurationException and a message naming it, instead of
     * failing later with a null.
     */
    public SimpleLookupFacade<Grupo> getGrupoLookup() {
        if (grupoLookup == null) {
            throw new ConfigurationException("Fachada de lookup de grupo não configurada.");
        }
        return grupoLookup;
    }

    public void setGrupoLookup(SimpleLookupFacade<Grupo> grupoLookup) {
        this.grupoLookup = grupoLookup;
    }

    public SimpleLookupFacade<SubGrupo> getSubGrupoLookup() {
        if (subGrupoLookup == null) {
            throw new ConfigurationException("Fachada de lookup de subgrupo não configurada.");
        }
        return subGrupoLookup;
    }

    public void setSubGrupoLookup(SimpleLookupFacade<SubGrupo> subGrupoLookup) {
        this.subGrupoLookup = subGrupoLookup;
    }

    /**
     * Unlike the group and subgroup lookups, this getter has no configuration check and returns
     * the field as it is.
     */
    public SimpleLookupFacade<Unidade> getUnidadeLookup() {
        return unidadeLookup;
    }

    public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
        this.unidadeLookup = unidadeLookup;
    }

    public ItemCadastroFacade<Pojo> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada de cadastro não configurada.");
        }
        return facade;
    }

    public void setFacade(ItemCadastroFacade<Pojo> facade) {
        this.facade = facade;
    }

    /**
     * Like the unit lookup, this returns the field without a configuration check.
     */
    public SimpleLookupFacade<Fornecedor> getFornecedorLookup() {
        return fornecedorLookup;
    }

    public void setFornecedorLookup(SimpleLookupFacade<Fornecedor> fornecedorLookup) {
        this.fornecedorLookup = fornecedorLookup;
    }

    public Boolean getUsaPrecoUnidade() {
        if (usaPrecoUnidade == null) {
            usaPrecoUnidade = false;
        }
        return usaPrecoUnidade;
    }

    public void setUsaPrecoUnidade(Boolean usaPrecoUnidade) {
        this.usaPrecoUnidade = usaPrecoUnidade;
    }

    /**
     * Binds the current pojo on every access, so the free-field helper always works on the item
     * now shown.
     */
    public CampoLivreHelper<Pojo> getCampoLivreHelper() {
        if (campoLivreHelper == null) {
            throw new ConfigurationException("Helper de campos livres não informado.");
        }
        campoLivreHelper.setPojo(getPojo());
        return campoLivreHelper;
    }

    public void setCampoLivreHelper(CampoLivreHelper<Pojo> campoLivreHelper) {
        this.campoLivreHelper = campoLivreHelper;
    }

    public RankingProdutoConfigurationService getRankingProdutoConfigurationService() {
        if (rankingProdutoConfigurationService == null) {
            throw new ConfigurationException("Serviço de configuração de ranking de produtos não informado.");
        }
        return rankingProdutoConfigurationService;
    }

    public void setRankingProdutoConfigurationService(RankingProdutoConfigurationService rankingProdutoConfigurationService) {
        this.rankingProdutoConfigurationService = rankingProdutoConfigurationService;
    }

    /**
     * Injects the current bean on every access before handing the helper out.
     */
    public ReferenciaAntigaHelper getReferenciaAntigaHelper() {
        if (referenciaAntigaHelper == null) {
            throw new ConfigurationException("O helper de referências antigas não foi configurado corretamente!");
        }
        referenciaAntigaHelper.injetaBean(getBean());
        return referenciaAntigaHelper;
    }

    public void setReferenciaAntigaHelper(ReferenciaAntigaHelper referenciaAntigaHelper) {
        this.referenciaAntigaHelper = referenciaAntigaHelper;
    }

    /**
     * Sets the current bean on every access, which is what processaParaExibicao relies on.
     */
    public DadosAdicionaisHelper<Pojo, Bean> getDadosAdicionaisHelper() {
        if (dadosAdicionaisHelper == null) {
            throw new ConfigurationException("DadosAdicionaisHelper não foi configurado.");
        }
        dadosAdicionaisHelper.setBean(getBean());
        return dadosAdicionaisHelper;
    }

    public void setDadosAdicionaisHelper(DadosAdicionaisHelper<Pojo, Bean> dadosAdicionaisHelper) {
        this.dadosAdicionaisHelper = dadosAdicionaisHelper;
    }
    
    /**
     * True only for a saved Acabado (non-null id) shown in consulta or alteracao mode, in any
     * letter case. The condition groups as (not consulta and not alteracao) or no pojo or no id or
     * not Acabado. Example: mode "Alteracao" with a saved Acabado gives true; "inclusao" or an
     * unsaved item gives false.
     */
    public boolean getHabilitaTemplateRefAntiga() {
        Pojo pojo = getPojo();
        Bean bean = getBean();
        String modo = bean != null && !NullUtil.isEmpty(bean.getModo()) ? bean.getModo().toLowerCase() : "";
        if (!modo.equalsIgnoreCase("consulta") && !modo.equalsIgnoreCase("alteracao") || pojo == null || pojo.getId() == null || (!(pojo instanceof Acabado))) {
            return false;
        }
        return true;
    }

    /**
     * Needed by filtrarListaLogPrecos, so showing a saved item fails here when the BO is not set.
     */
    public MovimentoPrecoVendaBO<MovimentoPrecoVenda> getMovimentoPrecoVendaBO() {
        if (movimentoPrecoVendaBO == null) {
            throw new ConfigurationException("BO de movimento preço de venda não informado.");
        }
        return movimentoPrecoVendaBO;
    }

    public void setMovimentoPrecoVendaBO(MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO) {
        this.movimentoPrecoVendaBO = movimentoPrecoVendaBO;
    }

    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public void setParametroNFe(ParametroNFe parametroNFe) {
        this.parametroNFe = parametroNFe;
    }

    /**
     * Read only by classificacaoObrigatoria, once for each branch.
     */
    public ParametroNFe getParametroNFe() {
        if (parametroNFe == null) {
            throw new ConfigurationException("Parametro de nota fiscal não informado.");
        }
        return parametroNFe;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    /**
     * Its buscaTodos result is cast to a List of Filial in classificacaoObrigatoria.
     */
    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não informado.");
        }
        return filialBO;
    }
    
    /**
     * Read only by getRefFabricanteObrigatoria, and only for Acabado items.
     */
    public ParametroAcabado getParametroAcabado() {
        if(parametroAcabado == null) {
            throw new ConfigurationException("O parâmetro de produto acabado não foi configurado corretamente.");
        }
        return parametroAcabado;
    }
    
    public void setParametroAcabado(ParametroAcabado parametroAcabado) {
        this.parametroAcabado = parametroAcabado;
    }
}
