/*
 * Backs a product maintenance dialog, translating the product pojo's per-branch complementos,
 * grade relacionamentos, localizações, units, brand, maker and tax profile into form values and
 * back. processaParaExibicao prepares a loaded product before display, and processaParaGravacao
 * pushes edited grade rows, costs, temporary ids, profile grades and the uploaded photo back into
 * the product before delegating to the superclass and the sub-helpers. Stock and cost figures come
 * from the complementos of the branch returned by AcessoService, summed or stock-weighted over
 * grades when the product uses grades. Several values are cached in fields and limpa resets most
 * of them between records. Collaborators arrive through setters; most of their getters throw
 * ConfigurationException when unset, and several rebind the current bean or this helper on every
 * call.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.config.parameter.ParametroRelacionamentoGrade;
import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoBase;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AplicacaoProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LocalizacaoProdutoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LogPrecosItemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.service.validation.ProdutoEstoqueService;
import com.ats.basico.view.helper.AplicacaoProdutoHelper;
import com.ats.basico.view.helper.ClonagemProdutoPopupHelper;
import com.ats.basico.view.helper.ProdutoPorFilialHelper;
import com.ats.basico.view.helper.RelacionamentoFornecedorProdutoHelper;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.basico.view.helper.impl.LocalizacaoProdutoHelperImpl;
import com.ats.basico.view.helper.impl.PopupRelacionamentoGradeHelperImpl;
import com.ats.basico.view.helper.impl.UnidadeEntradaHelperImpl;
import com.ats.basico.view.helper.impl.UnidadeSaidaHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TableFormHelper;
import com.google.common.collect.Ordering;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.LoggerFactory;

/**
 * Bean is the dialog bean that owns this helper and Pojo the edited Produto subtype; most methods
 * cast getPojo() to Produto before reading it. LimpavelHelper is met through limpa, which clears
 * the per-record caches and sub-helper tables.
 */
public class ProdutoFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Produto> extends ItemFormHelper<Bean, Pojo> implements LimpavelHelper {
    
    /**
     * Sorts price log entries newest first by dataHoraMovimento compared in milliseconds; entries
     * with the same instant compare as equal.
     */
    private static class OrdemLogComparator implements Comparator<LogPrecosItemAuxiliar> {
        
        @Override
        public int compare(LogPrecosItemAuxiliar log1, LogPrecosItemAuxiliar log2) {
            long dtLog1 = log1.getDataHoraMovimento().getTime();
            long dtLog2 = log2.getDataHoraMovimento().getTime();
            // A later first entry returns -1 so it sorts earlier: with times 1000 and 500 the
            // result is -1, and with 500 and 1000 it is 1.
            if (dtLog1 > dtLog2) {
                return -1;
            } else if (dtLog2 > dtLog1) {
                return 1;
            }
            return 0;
        }
    }
    
    /**
     * The log4j logger writes the debug trace in setPrecoCusto; the slf4j logger writes the
     * parameterised upload trace in validaUpload.
     */
    private static final Logger logger = Logger.getLogger(ProdutoFormHelper.class);
    private static final org.slf4j.Logger slf4jLogger = LoggerFactory.getLogger(ProdutoFormHelper.class);
    
    /**
     * Lookups turn a key typed in the form into an entity; the fabricante and localização keys go
     * through lookupPorChave, while the marca key is resolved through marcaBO instead.
     */
    private SimpleLookupFacade<Fabricante> fabricanteLookup;
    private SimpleLookupFacade<Marca> marcaLookup;
    private SimpleLookupFacade<Localizacao> localizacaoLookup;
    /**
     * Sub-helpers for the dialog's tables and popups; their getters set the current bean on them
     * before returning, so one injected instance always works on the bean active at call time.
     */
    private UnidadeEntradaHelperImpl<Bean, Pojo, UnidadeItem> unidadeEntradaHelper;
    private UnidadeSaidaHelperImpl<Bean, Pojo, UnidadeItem> unidadeSaidaHelper;
    private TableFormHelper<Bean, Pojo, Fornecedor> fornecedorHelper;
    private RelacionamentoFornecedorProdutoHelper<Bean, Pojo, RelacionamentoFornecedorProduto> relacionamentoFornecedorHelper;
    private LocalizacaoProdutoHelperImpl<Bean, Pojo, LocalizacaoProdutoAuxiliar> localizacaoHelper;
    private PopupRelacionamentoGradeHelperImpl<Bean, Pojo> popupRelacionamentoGradeHelper;
    /**
     * Answers which relacionamento ids already have movements and which generated referências
     * repeat on other products.
     */
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper;
    
    /**
     * Supplies getFilial, the current branch used by every stock, cost and complemento lookup in
     * this helper.
     */
    private AcessoService<Permissao> acessoService;
    private ParametroRelacionamentoGrade parametroRelacionamentoGrade;
    private ProdutoEstoqueService produtoEstoqueService;
    private PerfilGradeBO<PerfilGrade> perfilGradeBO;
    
    private ImagemService<Imagem> imagemService;
    private ProdutoBO<Produto> produtoBO;
    private MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO;
    private ParametroGeralFatura parametroGeralFatura;
    private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
    private MarcaBO<Marca> marcaBO;
    private SubGrupoBO<SubGrupo> subGrupoBO;
    private AplicacaoProdutoHelper<Bean, Produto, AplicacaoProduto> aplicacaoProdutoHelper;
    private ClonagemProdutoPopupHelper clonarProdutoHelper;
    private ProdutoPorFilialHelper porFilial;
    
    /**
     * Null means the parameter has not been read yet; getHabilitaGrades fills it once and limpa
     * does not reset it.
     */
    private Boolean usaRelacionamentoGrade = null;
    
    /**
     * Editable caches for the current branch's minimum and maximum stock; null means the next
     * getter call reads them again from the complemento, and limpa sets both back to null.
     */
    private Double estoqueMaximo = null;
    private Double estoqueMinimo = null;
    /**
     * True when the product's grades were set by hand instead of coming from a PerfilGrade; set on
     * display and by setaGradePersonalizada, cleared whenever the grades are dropped.
     */
    private boolean personalizouGrade;
    /**
     * Last profile applied to the product, so atualizaGradesPeloPefil rebuilds the grades only
     * when the selected profile differs from it.
     */
    private PerfilGrade perfilAnterior;
    /**
     * Image chosen in the form; adicionaFotoProduto validates it and copies it into the product's
     * photo during save.
     */
    private UploadedFile imageFile;
    private boolean mostrouAlertaJaExisteReferencia;
    
    /**
     * Subset of the product's relacionamentos that the BO reports as already moved; filled at
     * display time and read by retornaRelacsGradesUtilizados and
     * getExisteRelacionamentoProdutoUtilizado.
     */
    private List<RelacionamentoGrade> relacionamentoProdutoUtilizado;
    /**
     * Descrições of the relacionamentos whose referência was produced by geraReferenciasGrades;
     * removeReferenciasGeradas clears only these, and changeReferencia drops a key once the user
     * edits that referência. Null until the first generation.
     */
    private List<String> chavesGradesReferenciasGeradas;
    /**
     * Grid rows pairing each relacionamento with the current branch's stock and costs; rebuilt by
     * getRelacionamentosGrade and read back by processaParaGravacao, so the costs typed in the
     * grid reach the complementos through these rows.
     */
    private List<RelacionamentoGradePojoAux> relacionamentosGradeProduto;
    /**
     * Toggle applied by ativaDesativaGrades; null reads as false.
     */
    private Boolean ativarTodasGrades;
    /**
     * Cached markup flag of the current branch's complemento; null until first read, reset by
     * limpa.
     */
    private Boolean calculaPrecoMarkupAuto;
    
    /**
     * Drops the profile and all grades and leaves personalised mode; the null return keeps JSF on
     * the same view.
     */
    public String limparRelacionamentos() {
        setPersonalizouGrade(false);
        ((Produto) getPojo()).setPerfilGrade(null);
        ((Produto) getPojo()).setRelacionamentosGrade(null);
        return null;
    }
    
    /**
     * A single relacionamento with no grades is treated as no grades at all. In that case
     * relacionamentosGradeProduto is replaced by a new empty list, which is returned. Otherwise
     * each call rebuilds, re-sorts and replaces relacionamentosGradeProduto from the product's
     * current relacionamentos and complementos.
     */
    public List<RelacionamentoGradePojoAux> getRelacionamentosGrade() {
        if (((Produto) getPojo()).getRelacionamentosGrade() != null
                && !(((Produto) getPojo()).getRelacionamentosGrade().size() == 1
                && NullUtil.isEmpty(CollectionUtil.primeiro(((Produto) getPojo()).getRelacionamentosGrade()).getGrades()))) {
            // Each call makes new row objects, but the RelacionamentoGrade inside each row is the
            // product's own instance, so edits to its fields carry over while estoque, precoCusto
            // and precoMedio are re-read from the complementos.
            setRelacionamentosGradeProduto(montaAuxEordenaRelacPelaDescricao(((Produto) getPojo()).getRelacionamentosGrade()));
            return this.getRelacionamentosGradeProduto();
        }
        setRelacionamentosGradeProduto(new ArrayList<RelacionamentoGradePojoAux>());
        return this.getRelacionamentosGradeProduto();
    }
    
    /**
     * Writes grid rows back: the relacionamentos replace the product's list, the BO completes the
     * complementos, then each complemento takes its grade's cost. Null or empty input returns at
     * once and leaves the product's grades as they were.
     */
    public void setaRelacionamentosGrade(List<RelacionamentoGradePojoAux> relacionamentosGrade) {
        if (NullUtil.isEmpty(relacionamentosGrade)) {
            return;
        }
        // Costs are keyed by the RelacionamentoGrade object, so matching depends on its equals and
        // hashCode; if two rows wrap the same relacionamento the later row's cost wins.
        Map<RelacionamentoGrade, Double> custoGrade = new HashMap<RelacionamentoGrade, Double>();
        List<RelacionamentoGrade> relacionamentos = new ArrayList<RelacionamentoGrade>();
        for (RelacionamentoGradePojoAux relac : relacionamentosGrade) {
            relacionamentos.add(relac.getRelacionamentoGrade());
            custoGrade.put(relac.getRelacionamentoGrade(), relac.getPrecoCusto());
        }
        ((Produto) getPojo()).setRelacionamentosGrade(relacionamentos);
        
        // Runs after the edited list is set on the product, so the completion works on the new
        // relacionamentos and not on the previous ones.
        getComplementoProdutoBO().completaComplementos((Produto) getPojo());
        
        for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
            // A complemento whose grade has no row gets 0 here. The current branch always takes
            // this value; another branch takes it only when atualizaCustoGeral is on and the cost
            // is above zero. Example: grade P costed 12 sets 12 on the current branch, and on
            // other branches only with that parameter; a cost of 0 leaves other branches
            // unchanged.
            Double custoGradeFilial = NullUtil.doubleNotNull(custoGrade.get(complemento.getRelacionamentoGrade()));
            if (complemento.getFilial().equals(this.getAcessoService().getFilial())
                    || (NullUtil.booleanNotNull(this.getParametroGeralFatura().getAtualizaCustoGeral()) && custoGradeFilial > 0d)) {
                complemento.setPrecoCusto(custoGradeFilial);
            }
        }
    }
    
    /**
     * Builds the grid rows: values are taken only from current-branch complementos that have a
     * grade, keyed by the grade's descrição, so two relacionamentos with the same descrição show
     * the same figures and a later complemento overwrites an earlier one. Grades without a
     * complemento show 0.
     */
    private List<RelacionamentoGradePojoAux> montaAuxEordenaRelacPelaDescricao(List<RelacionamentoGrade> relacionamentosGrade) {
        PersistentUtil.completaIdsTemporarios(relacionamentosGrade);
        Map<String, Double> estoqueGrade = new HashMap<String, Double>();
        Map<String, Double> precoCustoGrade = new HashMap<String, Double>();
        Map<String, Double> precoMedioGrade = new HashMap<String, Double>();
        for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
            if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
                if (complemento.getRelacionamentoGrade() != null) {
                    estoqueGrade.put(complemento.getRelacionamentoGrade().getDescricao(), complemento.getEstoque());
                    precoCustoGrade.put(complemento.getRelacionamentoGrade().getDescricao(), complemento.getPrecoCusto());
                    precoMedioGrade.put(complemento.getRelacionamentoGrade().getDescricao(), complemento.getPrecoMedio());
                }
            }
        }
        
        List<RelacionamentoGradePojoAux> relacionamentos = new ArrayList<>();
        for (RelacionamentoGrade relacionamentoGrade : NullUtil.collectionNotNull(relacionamentosGrade)) {
            RelacionamentoGradePojoAux relac = new RelacionamentoGradePojoAux();
            relac.setRelacionamentoGrade(relacionamentoGrade);
            relac.setEstoque(NullUtil.doubleNotNull(estoqueGrade.get(relacionamentoGrade.getDescricao())));
            relac.setPrecoCusto(NullUtil.doubleNotNull(precoCustoGrade.get(relacionamentoGrade.getDescricao())));
            relac.setPrecoMedio(NullUtil.doubleNotNull(precoMedioGrade.get(relacionamentoGrade.getDescricao())));
            relacionamentos.add(relac);
        }
        
        // Rows are ordered by descrição with plain String.compareTo, a null descrição counting as
        // empty: "G", "M", "P" come out alphabetically, but "10" sorts before "2" and uppercase
        // before lowercase.
        Collections.sort(relacionamentos, new Comparator<RelacionamentoGradePojoAux>() {
            
            @Override
            public int compare(RelacionamentoGradePojoAux o1, RelacionamentoGradePojoAux o2) {
                return NullUtil.stringNotNull(o1.getRelacionamentoGrade().getDescricao()).compareTo(NullUtil.stringNotNull(o2.getRelacionamentoGrade().getDescricao()));
            }
        });
        
        return relacionamentos;
    }
    
    /**
     * Tag text for the product's relacionamentos built by the item helper; empty when there is no
     * product or the list is null or empty.
     */
    public String getRelacionamentosParaProduto() {
        if (this.getPojo() != null && this.getPojo().getRelacionamentosGrade() != null
                && this.getPojo().getRelacionamentosGrade().size() > 0) {
            return getRelacionamentoGradeItemHelper().geraTagRelacionamentos(this.getPojo().getRelacionamentosGrade());
        }
        return "";
    }
    
    /**
     * Empty setter so the form can bind the tag as a value; text submitted back is discarded.
     */
    public void setRelacionamentosParaProduto(String relacs) {
    }
    
    /**
     * Reads the per-branch grade parameter on first use and caches it for the life of this helper;
     * a null parameter reads as false.
     */
    public Boolean getHabilitaGrades() {
        if (usaRelacionamentoGrade == null) {
            usaRelacionamentoGrade = this.getParametroRelacionamentoGrade().getUsaRelacionamentoGrade(getAcessoService().getFilial());
            if (usaRelacionamentoGrade == null){
                usaRelacionamentoGrade = false;
            }
        }
        return usaRelacionamentoGrade;
    }
    
    /**
     * Empty setter for the form binding; the value only comes from the parameter.
     */
    public void setHabilitaGrades(Boolean habilitaGrades) {
    }
    
    /**
     * When the usaGrade checkbox is off, null included, the profile and relacionamentos are
     * dropped and personalised mode ends; turning it on changes nothing here.
     */
    public void trataGradesListener(AjaxBehaviorEvent event) {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            ((Produto) getPojo()).setPerfilGrade(null);
            ((Produto) getPojo()).setRelacionamentosGrade(null);
            setPersonalizouGrade(false);
        }
    }
    
    /**
     * Profile change handler, skipped in consulta mode. With a profile selected, the grades are
     * rebuilt only when it differs from perfilAnterior: the profile is reloaded through its BO,
     * the popup helper builds the product's relacionamentos from its relacionamentos,
     * perfilAnterior is updated and the activate-all toggle turns on. Clearing the profile sets
     * the relacionamentos to null.
     */
    public void atualizaGradesPeloPefil(AjaxBehaviorEvent event) {
        if (!((StandardDialogoManutencaoBean<?, ?>) getBean()).getModo().equals("consulta")) {
            if (((Produto) getPojo()).getPerfilGrade() != null) {
                if (getPerfilAnterior() == null
                        || (getPerfilAnterior() != null && !getPerfilAnterior().equals(((Produto) getPojo()).getPerfilGrade()))) {
                    ((Produto) getPojo()).setPerfilGrade(getPerfilGradeBO().busca(((Produto) getPojo()).getPerfilGrade()));
                    ((Produto) getPojo()).setRelacionamentosGrade(getPopupRelacionamentoGradeHelper().processaRelacionamentoProduto(((Produto) getPojo()).getPerfilGrade().getRelacionamentos(), true));
                    setPerfilAnterior(((Produto) getPojo()).getPerfilGrade());
                    setAtivarTodasGrades(true);
                }
                // Temporary ids are completed whenever a profile is selected, including when the
                // grades were not rebuilt.
                PersistentUtil.completaIdsTemporarios(((Produto) getPojo()).getRelacionamentosGrade());
            } else {
                ((Produto) getPojo()).setRelacionamentosGrade(null);
            }
        }
    }
    
    /**
     * Valida o múltiplo relacionamentos com o seguinte caso:
     *
     * <pre>
     * Se, a lista de relacionamento possuir somente um relacionamento e nele há grade(s) ou mais de um relacionamento
     * e houver pelo menos um relacionamento, onde: desativado, o campo referência está preenchido ou o preço não está zerado;
     * </pre>
     */
    public boolean getInseriuDadosRelacionamentos() {
        if ((NullUtil.collectionNotNull(((Produto) getPojo()).getRelacionamentosGrade()).size() == 1 && !NullUtil.isEmpty(CollectionUtil.primeiro(((Produto) getPojo()).getRelacionamentosGrade()).getGrades()))
                || NullUtil.collectionNotNull(((Produto) getPojo()).getRelacionamentosGrade()).size() > 1) {
            for (RelacionamentoGrade relacionamento : NullUtil.collectionNotNull(((Produto) getPojo()).getRelacionamentosGrade())) {
                // A relacionamento counts as entered data when it is inactive (a null ativo counts
                // as inactive), has a referência, or has a price other than zero. Example: ativo
                // true, empty referência and price 0 counts as untouched.
                if (!NullUtil.booleanNotNull(relacionamento.getAtivo()) || !NullUtil.isEmpty(relacionamento.getReferencia()) || NullUtil.doubleNotNull(relacionamento.getPreco()) != 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Leaves the relacionamentos in place and only detaches them from the profile, marking the
     * grade as personalised.
     */
    public void setaGradePersonalizada(AjaxBehaviorEvent event) {
        ((Produto) getPojo()).setPerfilGrade(null);
        setPersonalizouGrade(true);
    }
    
    /**
     * Builds a tag from the profile's relacionamentos: grade ids joined by '-' within a
     * relacionamento and relacionamentos joined by ','. Example: grades 3 and 7 in the first and 5
     * in the second give "3-7,5"; a profile without relacionamentos gives "". The product must
     * have a profile.
     */
    protected String geraTagPeloPerfil(Pojo pojo) {
        StringBuilder sb = null;
        for (RelacionamentoGrade relacionamento : pojo.getPerfilGrade().getRelacionamentos()) {
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(',');
            }
            StringBuilder sb2 = null;
            for (Grade grade : relacionamento.getGrades()) {
                if (sb2 == null) {
                    sb2 = new StringBuilder();
                } else {
                    sb2.append('-');
                }
                sb2.append(grade.getId().toString());
            }
            sb.append(sb2.toString());
        }
        if (sb == null) {
            return "";
        } else {
            return sb.toString();
        }
    }
    
    /**
     * Returns the moved relacionamentos cached at display time, or an empty list when none were
     * loaded.
     */
    public List<RelacionamentoGrade> retornaRelacsGradesUtilizados(List<RelacionamentoGrade> relacionamentos) {
        return NullUtil.listNotNull(this.relacionamentoProdutoUtilizado);
    }
    
    /**
     * Indexes the relacionamentos by id, so a repeated id keeps the last object, asks the BO which
     * of those ids already have movements and keeps the matching objects. An empty input skips the
     * BO call and leaves an empty list.
     */
    private void carregaRelacionamentoProdutoUtilizado(List<RelacionamentoGrade> relacionamentos) {
        this.relacionamentoProdutoUtilizado = new ArrayList<>();
        HashMap<Long, RelacionamentoGrade> ids = new HashMap<>();
        for (RelacionamentoGrade grade : NullUtil.listNotNull(relacionamentos)) {
            ids.put(grade.getId(), grade);
        }
        if (ids.size() > 0) {
            for (Long id : getRelacionamentoGradeBO().relacionamentoGradeJaMovimentado(new ArrayList<>(ids.keySet()))) {
                this.relacionamentoProdutoUtilizado.add(ids.get(id));
            }
        }
    }
    
    /**
     * Only in alteracao mode for a product with grades: checking the box generates referências,
     * unchecking removes the generated ones. Any exception, including the ValidationException from
     * the length limit, is reported through the message service instead of propagating.
     */
    public void changeGerarReferencias() {
        try {
            if (NullUtil.stringNotNull(((StandardDialogoManutencaoBean<?, ?>) getBean()).getModo()).equals("alteracao") && NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
                if (((Produto) getPojo()).getGerarReferenciasGrade()) {
                    geraReferenciasGrades((Pojo) ((Produto) getPojo()));
                } else {
                    removeReferenciasGeradas((Pojo) ((Produto) getPojo()), getChavesGradesReferenciasGeradas());
                }
            }
        }
        catch (Exception e) {
            getMsgService().exception(e);
        }
    }
    
    /**
     * Clears only referências recorded as generated, matched by descrição, so referências typed by
     * the user stay; the key list is then replaced by an empty one.
     */
    private void removeReferenciasGeradas(Pojo pojo, List<String> chavesReferenciasGeradas) {
        if (NullUtil.isEmpty(chavesReferenciasGeradas)) {
            return;
        }
        for (RelacionamentoGrade grade : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
            if (chavesReferenciasGeradas.contains(grade.getDescricao())) {
                grade.setReferencia("");
            }
        }
        setChavesGradesReferenciasGeradas(new ArrayList<String>());
    }
    
    /**
     * Once the user edits a generated referência it no longer counts as generated, so a later
     * removal keeps it.
     */
    public void changeReferencia(RelacionamentoGrade grade) {
        String chaveGrade = grade.getDescricao();
        if (NullUtil.collectionNotNull(getChavesGradesReferenciasGeradas()).contains(chaveGrade)) {
            getChavesGradesReferenciasGeradas().remove(chaveGrade);
        }
    }
    
    /**
     * Generates referências as the product código followed by a counter that starts at 1 and is
     * shared by every row and retry. Only rows with an empty referência get one, and any value
     * already on the product is skipped. Example: código "123" with rows G, M (already "1232") and
     * P gives G "1231" and P "1233", because "1232" is taken.
     */
    private void geraReferenciasGrades(Pojo pojo) {
        setChavesGradesReferenciasGeradas(new ArrayList<String>());
        List<String> referenciasIncluidas = new ArrayList<>();
        List<String> referenciasProduto = preencheReferenciasProduto(pojo);
        int numeroSequencial = 1;
        
        // Iterating through the getter also rebuilds relacionamentosGradeProduto; the referências
        // are set on the product's own RelacionamentoGrade objects.
        for (RelacionamentoGradePojoAux grade : NullUtil.collectionNotNull(getRelacionamentosGrade())) {
            if (NullUtil.isEmpty(grade.getRelacionamentoGrade().getReferencia())) {
                String referencia = "";
                do {
                    referencia = new StringBuilder().append(pojo.getCodigo()).append(numeroSequencial).toString();
                    grade.getRelacionamentoGrade().setReferencia(referencia);
                    // The length limit may shorten or reject the value, so the repeat check below
                    // tests the value left after trimming.
                    trataLimiteReferenciaGrade(pojo, grade.getRelacionamentoGrade());
                    numeroSequencial++;
                    /**
                     * Se a referencia gerada equivale a uma que já existe no produto, o sistema tentará incrementar o número sequencial, para assim gerar outra combinação para a referência. 
                     */
                }
                while (referenciasProduto.contains(grade.getRelacionamentoGrade().getReferencia()));
                referenciasIncluidas.add(grade.getRelacionamentoGrade().getReferencia());
                // Recording the descrição lets removeReferenciasGeradas undo exactly these rows.
                getChavesGradesReferenciasGeradas().add(grade.getRelacionamentoGrade().getDescricao());
            }
        }
        
        // The BO returns which generated referências repeat on other products (this product's id
        // is passed to exclude it); those rows get new values from the continuing counter and the
        // check repeats until the BO reports no repeats.
        List<String> referenciasRepetidas = getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());
        while (!NullUtil.isEmpty(referenciasRepetidas)) {
            referenciasIncluidas = new ArrayList<>();
            for (RelacionamentoGrade grade : pojo.getRelacionamentosGrade()) {
                if (referenciasRepetidas.contains(grade.getReferencia())) {
                    String referencia = "";
                    do {
                        referencia = new StringBuilder().append(pojo.getCodigo()).append(numeroSequencial).toString();
                        grade.setReferencia(referencia);
                        trataLimiteReferenciaGrade(pojo, grade);
                        numeroSequencial++;
                    }
                    while (referenciasProduto.contains(grade.getReferencia()));
                    referenciasIncluidas.add(grade.getReferencia());
                    getChavesGradesReferenciasGeradas().add(grade.getDescricao());
                }
            }
            referenciasRepetidas = getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());
        }
    }
    
    /**
     * Snapshot of the non-empty referências before generation; values generated later are not
     * added to it, but the rising counter keeps them distinct from one another.
     */
    private List<String> preencheReferenciasProduto(Pojo pojo) {
        List<String> referenciasProduto = new ArrayList<>();
        for (RelacionamentoGrade relac : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
            if (!NullUtil.isEmpty(relac.getReferencia())) {
                referenciasProduto.add(relac.getReferencia());
            }
        }
        return referenciasProduto;
    }
    
    /**
     * When limiting is on and the referência is longer than the limit, its leading characters are
     * cut off. The cut is allowed only if the removed part passes
     * StringUtil.isSequenciaCaracteresRepetidos and contains '0'. Example: limit 4 and "000123"
     * remove "00" and keep "0123" if that part passes; "123451" would remove "12", which has no
     * '0', so the call fails.
     */
    protected void trataLimiteReferenciaGrade(Pojo pojo, RelacionamentoGrade grade) {
        if (NullUtil.booleanNotNull(pojo.getLimitarReferenciaGrade()) && NullUtil.stringNotNull(grade.getReferencia()).length() > NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade())) {
            String conteudoRemovido = grade.getReferencia().substring(0, grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade()));
            if (StringUtil.isSequenciaCaracteresRepetidos(conteudoRemovido) && conteudoRemovido.contains("0")) {
                grade.setReferencia(grade.getReferencia().substring((grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade()))));
            } else {
                grade.setReferencia("");
                // Before throwing, this referência and every generated one are cleared and
                // generation is switched off, so the form is not left half generated.
                removeReferenciasGeradas(pojo, getChavesGradesReferenciasGeradas());
                pojo.setGerarReferenciasGrade(false);
                throw new ValidationException("O limite de caracteres configurado para as referências de grade irá remover conteúdo diferente de zero. Favor alterar o limite e tentar novamente.");
            }
        }
    }
    
    /**
     * Clears every referência, hand-typed ones included, and switches generation off; the list of
     * generated keys is left as it is.
     */
    public void limparReferenciasGrade() {
        for (RelacionamentoGrade grade : NullUtil.collectionNotNull(((Produto) getPojo()).getRelacionamentosGrade())) {
            grade.setReferencia("");
        }
        ((Produto) getPojo()).setGerarReferenciasGrade(false);
    }
    
    /**
     * Turning limiting off also drops the stored limit, so a stale limit does not remain on the
     * product.
     */
    public void changeLimitarReferenciaGrade() {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getLimitarReferenciaGrade())) {
            ((Produto) getPojo()).setLimiteReferenciaGrade(null);
        }
    }
    
    /**
     * True once carregaRelacionamentoProdutoUtilizado found at least one moved relacionamento.
     */
    public boolean getExisteRelacionamentoProdutoUtilizado() {
        return !NullUtil.listNotNull(this.relacionamentoProdutoUtilizado).isEmpty();
    }
    
    /**
     * True when the product BO reports a stock movement for the product.
     */
    public boolean getExisteProdutoComSerieUtilizados() {
        if (getProdutoBO().existeMovimentoEstoque((Produto) getPojo())) {
            return true;
        } else
            return false;
    }
    
    /**
     * Like most collaborator getters here, it throws ConfigurationException when the setter was
     * never called instead of returning null.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("O acesso service não foi configurado corretamente.");
        }
        return acessoService;
    }
    
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
    
    /**
     * Without complementos the result is 0. Without grades it is the current branch complemento's
     * precoMedio, or 0 when the branch has none. With grades it is a stock-weighted average over
     * the current branch's active grades: precoMedio 10 with stock 2 and 20 with stock 3 give (20
     * + 60) / 5 = 16. A weighted total of zero or less gives 0.
     */
    public Double getPrecoMedio() {
        if (((Produto) getPojo()).getComplementos() == null || ((Produto) getPojo()).getComplementos().size() == 0) {
            return 0.00d;
        }
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            for (ComplementoProduto complemento : ((Produto) getPojo()).getComplementos()) {
                if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
                    return complemento.getPrecoMedio();
                }
            }
            return 0.00d;
        } else {
            Double precoMedio = 0.00d;
            Double qtde = 0.00d;
            for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
                if (complemento.getFilial().equals(this.getAcessoService().getFilial()) && NullUtil.booleanNotNull(complemento.getRelacionamentoGrade().getAtivo())) {
                    precoMedio += (NullUtil.doubleNotNull(complemento.getPrecoMedio()) * NullUtil.doubleNotNull(complemento.getEstoque()));
                    qtde += NullUtil.doubleNotNull(complemento.getEstoque());
                }
            }
            return precoMedio > 0.00d ? (precoMedio / qtde) : 0.00d;
        }
    }
    
    /**
     * Empty setter; the average is derived and never written from the form.
     */
    public void setPrecoMedio(Double precoMedio) {
    }
    
    /**
     * Without grades the cost comes from the facade's complemento for the current branch, 0 when
     * absent. With grades it is weighted by stock over all current-branch complementos, inactive
     * grades included: cost 5 with stock 4 and cost 8 with stock 0 give 20 / 4 = 5. A weighted
     * total of zero or less gives 0.
     */
    public Double getPrecoCusto() {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (complemento == null) {
                return 0.00d;
            }
            return complemento.getPrecoCusto();
            
        } else {
            Double precoCusto = 0.00d;
            Double qtde = 0.00d;
            for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
                if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
                    precoCusto += (NullUtil.doubleNotNull(complemento.getPrecoCusto()) * NullUtil.doubleNotNull(complemento.getEstoque()));
                    qtde += NullUtil.doubleNotNull(complemento.getEstoque());
                    
                }
            }
            return precoCusto > 0.00d ? (precoCusto / qtde) : 0.00d;
        }
    }
    
    /**
     * Applies only to products without grades; graded costs go through setaRelacionamentosGrade.
     * Complementos are completed first, then the cost goes to the current branch's complemento,
     * matched by branch id, and to every other branch when atualizaCustoGeral is on and the cost
     * is above zero.
     */
    public void setPrecoCusto(Double precoCusto) {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder().append("Entrando em setPrecoCusto(").append(precoCusto).append(")").toString());
            }
            getProdutoFacade().completaComplementos((Produto) getPojo());
            if (!NullUtil.isEmpty(((Produto) getPojo()).getComplementos())) {
                for (ComplementoProduto complemento : ((Produto) getPojo()).getComplementos()) {
                    if (complemento.getFilial().getId().equals(getAcessoService().getFilial().getId())
                            || (NullUtil.booleanNotNull(this.getParametroGeralFatura().getAtualizaCustoGeral()) && NullUtil.doubleNotNull(precoCusto) > 0d)) {
                        // the dialog's record went back to this request's session with its complementos (reanexacaoDAO): out of
                        // it, the cost is written by the product's save, after ProdutoBOImpl.alteraManual reads the previous costs
                        getComplementoProdutoBO().desanexa(complemento);
                        complemento.setPrecoCusto(precoCusto);
                    }
                }
            }
        }
    }
    
    /**
     * Without grades, stock of the current branch's complemento or 0 when absent; with grades, the
     * sum over the current branch's complementos with nulls as 0.
     */
    public Double getEstoque() {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (complemento == null) {
                return 0.00d;
            }
            return complemento.getEstoque();
            
        } else {
            Double estoque = 0.00d;
            for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
                if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
                    estoque += (NullUtil.doubleNotNull(complemento.getEstoque()));
                }
            }
            return estoque;
        }
    }
    
    /**
     * Same selection as getEstoque, applied to the reserved quantity.
     */
    public Double getEstoqueReservado() {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (complemento == null) {
                return 0.00d;
            }
            return complemento.getEstoqueReservado();
            
        } else {
            Double estoqueReservado = 0.00d;
            for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
                if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
                    estoqueReservado += NullUtil.doubleNotNull(complemento.getEstoqueReservado());
                }
            }
            return estoqueReservado;
        }
    }
    
    /**
     * Available stock is stock minus reserved, with a negative reservation counted as 0. Example:
     * stock 10 with reserved -2 gives 10, with reserved 3 gives 7. Without grades, a null stock or
     * reservation yields 0.
     */
    public Double getEstoqueDisponivel() {
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (complemento == null) {
                return 0.00d;
            }
            Double estoqueDisponivel = 0.00d;
            if (complemento.getEstoque() != null && complemento.getEstoqueReservado() != null){
                Double estoqueReservado = complemento.getEstoqueReservado();
                estoqueReservado = estoqueReservado < 0d ? 0d : estoqueReservado;
                estoqueDisponivel = complemento.getEstoque() - estoqueReservado;
            }
            return estoqueDisponivel;
        } else {
            Double estoqueDisponivel = 0.00d;
            for (ComplementoProduto complemento : NullUtil.collectionNotNull(((Produto) getPojo()).getComplementos())) {
                if (complemento.getFilial().equals(this.getAcessoService().getFilial())) {
                    Double estoqueReservado = NullUtil.doubleNotNull(complemento.getEstoqueReservado());
                    estoqueReservado = estoqueReservado < 0d ? 0d : estoqueReservado;
                    estoqueDisponivel += (NullUtil.doubleNotNull(complemento.getEstoque()) - estoqueReservado);
                }
            }
            return estoqueDisponivel;
        }
    }
    
    /**
     * Finds the current branch's complemento for one grade; an unsaved product or relacionamento
     * returns null without searching. Matching uses equals on the branch and on the
     * relacionamento.
     */
    private ComplementoProduto localizaComplemento(RelacionamentoGrade relacionamentoGrade) {
        if (this.getPojo().getId() == null || relacionamentoGrade == null || relacionamentoGrade.getId() == null) {
            return null;
        }
        for (ComplementoProduto comp : NullUtil.listNotNull(this.getPojo().getComplementos())) {
            if (this.getAcessoService().getFilial().equals(comp.getFilial()) && comp.getRelacionamentoGrade().equals(relacionamentoGrade)) {
                return comp;
            }
        }
        return null;
    }
    
    /**
     * Stock of one grade in the current branch, 0 when no complemento is found.
     */
    public Double getEstoqueRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
        ComplementoProduto complemento = this.localizaComplemento(relacionamentoGrade);
        return NullUtil.doubleNotNull(complemento == null ? 0 : complemento.getEstoque());
    }
    
    public Double getEstoqueReservadoRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
        ComplementoProduto complemento = this.localizaComplemento(relacionamentoGrade);
        return NullUtil.doubleNotNull(complemento == null ? 0 : complemento.getEstoqueReservado());
    }
    
    public void setEstoque(Double estoque) {
    }
    
    public void setEstoqueReservado(Double estoqueReservado) {
    }
    
    public void setEstoqueDisponivel(Double estoqueDisponivel) {	
    }
    
    /**
     * Loaded once from the current branch's complemento; if that value is null the field stays
     * null and the next call reads it again. The setter only changes this field.
     */
    public Double getEstoqueMinimo() {
        if (estoqueMinimo == null) {
            ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (complemento == null) {
                return estoqueMinimo = 0.00d;
            }
            return estoqueMinimo = complemento.getEstoqueMinimo();
        }
        return estoqueMinimo;
    }
    
    public void setEstoqueMinimo(Double estoque) {
        this.estoqueMinimo = estoque;
    }
    
    public Double getEstoqueMaximo() {
        if (estoqueMaximo == null) {
            ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (complemento == null) {
                return estoqueMaximo = 0.00d;
            }
            return estoqueMaximo = complemento.getEstoqueMaximo();
        }
        return estoqueMaximo;
    }
    
    public void setEstoqueMaximo(Double estoque) {
        this.estoqueMaximo = estoque;
    }
    
    /**
     * Rebinding the bean on every call keeps the injected helper pointed at the current dialog.
     */
    public RelacionamentoFornecedorProdutoHelper<Bean, Pojo, RelacionamentoFornecedorProduto> getRelacionamentoFornecedorHelper() {
        if (this.relacionamentoFornecedorHelper == null) {
            throw new ConfigurationException("O helper para relacionamentos de fornecedor não foi configurado corretamente");
        }
        this.relacionamentoFornecedorHelper.setBean(getBean());
        return relacionamentoFornecedorHelper;
    }
    
    public void setRelacionamentoFornecedorHelper(RelacionamentoFornecedorProdutoHelper<Bean, Pojo, RelacionamentoFornecedorProduto> relacionamentoFornecedorHelper) {
        this.relacionamentoFornecedorHelper = relacionamentoFornecedorHelper;
    }
    
    /**
     * The key goes through the localização lookup; whatever it returns, null included, becomes the
     * principal localização.
     */
    public void setCodLocalizacaoPrincipal(String codLocalizacao) {
        Localizacao localizacao = getLocalizacaoLookup().lookupPorChave(codLocalizacao);
        this.getPojo().setLocalizacaoPrincipal(localizacao);
    }
    
    public String getCodLocalizacaoPrincipal() {
        if (this.getPojo().getLocalizacaoPrincipal() != null && this.getPojo().getLocalizacaoPrincipal().getCodigo() != null) {
            return this.getPojo().getLocalizacaoPrincipal().getCodigo().toString();
        }
        return "";
    }
    
    /**
     * Replaces the contents of the product's own list, keeping its instance; a null argument
     * empties it.
     */
    public void setLocalizacoes(List<LocalizacaoProduto> localizacoes) {
        this.inicializaLocalizacoes();
        if (localizacoes != null) {
            List<LocalizacaoProduto> localizacoesOriginais = this.getPojo().getLocalizacoes();
            // evita limpar a própria lista recebida
            if (localizacoesOriginais != localizacoes) {
                localizacoesOriginais.clear();
                localizacoesOriginais.addAll(localizacoes);
            }
        } else {
            this.getPojo().getLocalizacoes().clear();
        }
    }
    
    /**
     * Returns a new list of the wrapped Localizacao objects on each call, so changes to it do not
     * reach the product.
     */
    public List<Localizacao> getLocalizacoes() {
        this.inicializaLocalizacoes();
        List<LocalizacaoProduto> localizacoesProdutos = this.getPojo().getLocalizacoes();
        List<Localizacao> localizacoes = new ArrayList<Localizacao>();
        for (LocalizacaoProduto lp : localizacoesProdutos) {
            localizacoes.add(lp.getLocalizacao());
        }
        return localizacoes;
    }
    
    /**
     * The facade initialises the lazy property first; the product then gets an empty list if it
     * still has none.
     */
    protected void inicializaLocalizacoes() {
        getBeanFacade().inicializaPropriedade(getPojo(), "localizacoes");
        if (this.getPojo().getLocalizacoes() == null) {
            this.getPojo().setLocalizacoes(new ArrayList<LocalizacaoProduto>());
        }
    }
    
    /**
     * The key shown is the maker's id, and the setter resolves the typed key through the maker
     * lookup.
     */
    public String getCodFabricante() {
        if (this.getPojo().getFabricante() != null && this.getPojo().getFabricante().getId() != null) {
            return this.getPojo().getFabricante().getId().toString();
        }
        return "";
    }
    
    public void setCodFabricante(String codFabricante) {
        Fabricante fabricante = getFabricanteLookup().lookupPorChave(codFabricante);
        this.getPojo().setFabricante(fabricante);
    }
    
    public String getCodMarca() {
        if (this.getPojo().getMarca() != null && this.getPojo().getMarca().getId() != null) {
            return this.getPojo().getMarca().getId().toString();
        }
        return "";
    }
    
    /**
     * An empty key clears the brand; otherwise the key is parsed as a Long, so a non-numeric key
     * throws NumberFormatException, and the brand is fetched by id.
     */
    public void setCodMarca(String codMarca) {
        Marca marca = null;
        if (!NullUtil.isEmpty(codMarca)) {
            marca = this.getMarcaBO().buscaPeloId(new Long(codMarca));
        }
        this.getPojo().setMarca(marca);
    }
    
    /**
     * A missing list yields a new empty one that is not attached to the product; items added to it
     * are not kept.
     */
    public List<UnidadeItem> getUnidadesSaida() {
        List<UnidadeItem> lista = this.getPojo().getUnidadesSaida();
        if (lista == null) {
            lista = new ArrayList<UnidadeItem>();
        }
        return lista;
    }
    
    public void setUnidadesSaida(List<UnidadeItem> unidadesSaida) {
        this.getPojo().setUnidadesSaida(unidadesSaida);
    }
    
    public List<UnidadeItem> getUnidadesEntrada() {
        List<UnidadeItem> lista = this.getPojo().getUnidadesEntrada();
        if (lista == null) {
            lista = new ArrayList<UnidadeItem>();
        }
        return lista;
    }
    
    public void setUnidadesEntrada(List<UnidadeItem> unidadesEntrada) {
        this.getPojo().setUnidadesEntrada(unidadesEntrada);
    }
    
    public List<RelacionamentoFornecedor> getRelacionamentosFornecedores() {
        List<RelacionamentoFornecedor> lista = this.getPojo().getRelacionamentosFornecedores();
        if (lista == null) {
            lista = new ArrayList<RelacionamentoFornecedor>();
        }
        return lista;
    }
    
    public void setRelacionamentosFornecedores(List<RelacionamentoFornecedor> lista) {
        this.getPojo().setRelacionamentosFornecedores(lista);
    }
    
    /**
     * Unlike the localização lookup getter, this one throws when the lookup is missing.
     */
    public SimpleLookupFacade<Fabricante> getFabricanteLookup() {
        if (this.fabricanteLookup == null) {
            throw new ConfigurationException("Fachada de lookup de fabricante não configurada.");
        }
        return fabricanteLookup;
    }
    
    public void setLocalizacaoLookup(SimpleLookupFacade<Localizacao> localizacaoLookup) {
        this.localizacaoLookup = localizacaoLookup;
    }
    
    public SimpleLookupFacade<Localizacao> getLocalizacaoLookup() {
        return this.localizacaoLookup;
    }
    
    public void setFabricanteLookup(SimpleLookupFacade<Fabricante> fabricanteLookup) {
        this.fabricanteLookup = fabricanteLookup;
    }
    
    public SimpleLookupFacade<Marca> getMarcaLookup() {
        if (this.marcaLookup == null) {
            throw new ConfigurationException("Fachada de lookup de marca não configurada.");
        }
        return marcaLookup;
    }
    
    public void setMarcaLookup(SimpleLookupFacade<Marca> marcaLookup) {
        this.marcaLookup = marcaLookup;
    }
    
    public UnidadeEntradaHelperImpl<Bean, Pojo, UnidadeItem> getUnidadeEntradaHelper() {
        if (this.unidadeEntradaHelper == null) {
            throw new ConfigurationException("Helper de unidade de entrada não configurado.");
        }
        this.unidadeEntradaHelper.setBean(getBean());
        return unidadeEntradaHelper;
    }
    
    public void setUnidadeEntradaHelper(UnidadeEntradaHelperImpl<Bean, Pojo, UnidadeItem> unidadeEntradaHelper) {
        this.unidadeEntradaHelper = unidadeEntradaHelper;
    }
    
    public UnidadeSaidaHelperImpl<Bean, Pojo, UnidadeItem> getUnidadeSaidaHelper() {
        if (this.unidadeSaidaHelper == null) {
            throw new ConfigurationException("Helper de unidade de saída não configurado.");
        }
        this.unidadeSaidaHelper.setBean(getBean());
        return unidadeSaidaHelper;
    }
    
    public void setUnidadeSaidaHelper(UnidadeSaidaHelperImpl<Bean, Pojo, UnidadeItem> unidadeSaidaHelper) {
        this.unidadeSaidaHelper = unidadeSaidaHelper;
    }
    
    public TableFormHelper<Bean, Pojo, Fornecedor> getFornecedorHelper() {
        if (this.fornecedorHelper == null) {
            throw new ConfigurationException("Helper de fornecedor não configurado.");
        }
        this.fornecedorHelper.setBean(getBean());
        return fornecedorHelper;
    }
    
    public void setFornecedorHelper(TableFormHelper<Bean, Pojo, Fornecedor> fornecedorHelper) {
        this.fornecedorHelper = fornecedorHelper;
    }
    
    public LocalizacaoProdutoHelperImpl<Bean, Pojo, LocalizacaoProdutoAuxiliar> getLocalizacaoHelper() {
        if (this.localizacaoHelper == null) {
            throw new ConfigurationException("Helper de localização não configurado.");
        }
        this.localizacaoHelper.setBean(getBean());
        return localizacaoHelper;
    }
    
    public void setLocalizacaoHelper(LocalizacaoProdutoHelperImpl<Bean, Pojo, LocalizacaoProdutoAuxiliar> localizacaoHelper) {
        this.localizacaoHelper = localizacaoHelper;
    }
    
    /**
     * Prepares a loaded or new product for display; steps run in order before the superclass and
     * sub-helpers see the product.
     */
    @Override
    public void processaParaExibicao() {
        // Lazy relacionamentos are loaded first, because the size checks below read them.
        getBeanFacade().inicializaPropriedade(getPojo(), "relacionamentosGrade");
        // The profile is reloaded through its BO as a plain PerfilGrade, and its relacionamentos
        // are initialised through the BO before display.
        if (((Produto) getPojo()).getPerfilGrade() != null) {
            ((Produto) getPojo()).setPerfilGrade(PersistentUtil.deproxy(getPerfilGradeBO().busca(((Produto) getPojo()).getPerfilGrade()), PerfilGrade.class));
            ((Produto) getPojo()).getPerfilGrade().getDescricao();
            getPerfilGradeBO().inicializaPropriedade(((Produto) getPojo()).getPerfilGrade(), "relacionamentos");
        }
        // A new product with no stock-control choice defaults to controlling stock.
        if (((Produto) getPojo()).getId() == null && ((Produto) getPojo()).getControlaEstoque() == null) {
            ((Produto) getPojo()).setControlaEstoque(true);
        }
        // Produto que já possui grades cadastradas passa a usar grade
        if (!NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())
                && ((NullUtil.collectionNotNull(((Produto) getPojo()).getRelacionamentosGrade()).size() == 1 && !NullUtil.isEmpty(CollectionUtil.primeiro(((Produto) getPojo()).getRelacionamentosGrade()).getGrades()))
                || NullUtil.collectionNotNull(((Produto) getPojo()).getRelacionamentosGrade()).size() > 1)) {
            ((Produto) getPojo()).setUsaGrade(true);
        }
        // Recording the loaded profile means selecting it again later does not rebuild the grades.
        this.setPerfilAnterior(((Produto) getPojo()).getPerfilGrade());
        // Grades present without a profile mark the product as personalised.
        this.setPersonalizouGrade(((Produto) getPojo()).getPerfilGrade() == null
                && NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade()) && !NullUtil.isEmpty(((Produto) getPojo()).getRelacionamentosGrade()));
        // Price tables are cleared and the default prices loaded before the superclass runs.
        limpaTabelasDePreco((Pojo) ((Produto) getPojo()));
        this.getPrecosPadrao();
        super.processaParaExibicao();
        getRelacionamentoFornecedorHelper().processaParaExibicao();
        getAplicacaoProdutoHelper().processaParaExibicao();
        getLocalizacaoHelper().processaParaExibicao();
        // Runs last, on the relacionamentos as initialised above.
        this.carregaRelacionamentoProdutoUtilizado(((Produto) getPojo()).getRelacionamentosGrade());
    }
    
    /**
     * Prepares the product for saving: grid rows, temporary ids and profile grades are settled
     * before the per-branch complementos, the photo, the superclass and the sub-helpers run, in
     * that order.
     */
    @Override
    public void processaParaGravacao() {
        if (NullUtil.booleanNotNull(((Produto) getPojo()).getUsaGrade())) {
            // With grades on, the grid rows and their costs go back into the product; null or
            // empty rows leave the product's grades unchanged.
            setaRelacionamentosGrade(getRelacionamentosGradeProduto());
        }
        
        if (((Produto) getPojo()).getRelacionamentosFornecedores() != null) {
            // The list is copied, cleared and refilled in the same order, with negative ids set to
            // null so those rows are saved as new.
            ArrayList<RelacionamentoFornecedor> relacionamentos = new ArrayList<RelacionamentoFornecedor>(((Produto) getPojo()).getRelacionamentosFornecedores());
            ((Produto) getPojo()).getRelacionamentosFornecedores().clear();
            for (RelacionamentoFornecedor relacionamento : relacionamentos) {
                if (relacionamento.getId() != null && relacionamento.getId() < 0) {
                    relacionamento.setId(null);
                }
                ((Produto) getPojo()).getRelacionamentosFornecedores().add(relacionamento);
            }
        }
        // Same handling for aplicações: negative ids are nulled while the order is kept.
        if (((Produto) getPojo()).getAplicacao() != null) {
            ArrayList<Aplicacao> aplicacoes = new ArrayList<Aplicacao>(((Produto) getPojo()).getAplicacao());
            ((Produto) getPojo()).getAplicacao().clear();
            for (Aplicacao apl : aplicacoes) {
                if (apl.getId() != null && apl.getId() < 0) {
                    apl.setId(null);
                }
                ((Produto) getPojo()).getAplicacao().add(apl);
            }
        }
        
        // the unit rows included on the dialog carry the sub-helper's temporary negative ids
        for (List<UnidadeItem> unidades : Arrays.asList(((Produto) getPojo()).getUnidadesEntrada(), ((Produto) getPojo()).getUnidadesSaida())) {
            for (UnidadeItem unidade : NullUtil.collectionNotNull(unidades)) {
                if (unidade.getId() != null && unidade.getId() < 0) {
                    unidade.setId(null);
                }
            }
        }
        
        // joga relacs do perfil nos relacs do produto
        if (((Produto) getPojo()).getRelacionamentosGrade() != null && ((Produto) getPojo()).getRelacionamentosGrade().size() == 0
                && ((Produto) getPojo()).getPerfilGrade() != null) {
            // Only a product with an empty, non-null list and a profile gets the profile's grades,
            // passed as a tag through the item helper.
            String tagPorPerfil = geraTagPeloPerfil((Pojo) ((Produto) getPojo()));
            ((Produto) getPojo()).setRelacionamentosGrade(
                    (ArrayList<RelacionamentoGrade>) getRelacionamentoGradeItemHelper().processaRelacionamentos(tagPorPerfil));
        }
        
        // Per-branch complementos are saved before the photo and before the superclass.
        getPorFilial().salvaComplementos();
        adicionaFotoProduto();
        super.processaParaGravacao();
        
        if (getRelacionamentoFornecedorHelper() != null) {
            getRelacionamentoFornecedorHelper().processaParaGravacao();
        }
        
        if (getAplicacaoProdutoHelper() != null) {
        getAplicacaoProdutoHelper().processaParaGravacao();
        }
        
        if (getLocalizacaoHelper() != null) {
            getLocalizacaoHelper().processaParaGravacao();
        }
        
    }
    
    /**
     * Runs the upload checks, then copies the image into the product's first photo, creating a
     * one-photo set when there is none; nothing happens without an upload.
     */
    public void adicionaFotoProduto() {
        validaUpload();
        if (getImageFile() != null) {
            InputStream in;
            try {
                in = getImageFile().getInputStream();
            }
            catch (IOException e) {
                // A read failure is rethrown as a ValidationException carrying the original
                // exception.
                throw new ValidationException("Erro ao carregar a imagem.", e);
            }
            if (NullUtil.isEmpty(((Produto) getPojo()).getFotos())) {
                ((Produto) getPojo()).setFotos(CollectionUtil.setOf(new FotoProduto()));
            }
            FotoProduto foto = ((Produto) getPojo()).getFotos().iterator().next();
            getImagemService().preenche(foto, in);
        }
    }
    
    /**
     * Rejects uploads over 2097152 bytes, which is 2 × 1024 × 1024, and names not ending in JPEG,
     * JPG, PNG or GIF after trimming and uppercasing. Example: "foto.png " passes, "foto.bmp"
     * fails.
     */
    private void validaUpload() {
        if (getImageFile() != null) {
            slf4jLogger.debug("Arquivo enviado: {} tipo: {} tamanho: {} bytes", new Object[] { getImageFile().getName(), getImageFile().getContentType(),
                                                                                               getImageFile().getSize() });
            //so aceitamos 2M de imagem
            if (getImageFile().getSize() > 2097152L) {
                throw new ValidationException("Imagem com tamanho inválido, O tamanho máximo é de 2MB para a imagem.");
            }
            String formatoDoArquivo = getImageFile().getName().trim().toUpperCase();
            if (!(formatoDoArquivo.endsWith("JPEG") || formatoDoArquivo.endsWith("JPG") || formatoDoArquivo.endsWith("PNG") || formatoDoArquivo.endsWith("GIF"))) {
                throw new ValidationException("Imagem com formato inválido, os formatos suportado e são: jpeg, png e gif.");
            }
        }
    }
    
    /**
     * Resets per-record state: sub-helper tables, stock and price caches, grid rows and the markup
     * flag. usaRelacionamentoGrade, perfilAnterior, personalizouGrade and the generated keys are
     * not reset here.
     */
    public void limpa() {
        this.setMostrouAlertaJaExisteReferencia(false);
        getLocalizacaoHelper().setItensPojoTabela(new ArrayList<LocalizacaoProdutoAuxiliar>());
        getLocalizacaoHelper().limpa();
        this.getUnidadeEntradaHelper().setItens(new ArrayList<UnidadeItem>());
        this.getUnidadeEntradaHelper().limpa();
        this.getUnidadeSaidaHelper().setItens(new ArrayList<UnidadeItem>());
        this.getUnidadeSaidaHelper().limpa();
        this.getRelacionamentoFornecedorHelper().setItens(new ArrayList<>());
        this.getRelacionamentoFornecedorHelper().limpa();
        this.setEstoqueMaximo(null);
        this.setEstoqueMinimo(null);
        this.setPrecosPadrao(null);
        this.setRelacionamentosGradeProduto(null);
        this.calculaPrecoMarkupAuto = null;
    }
    
    /**
     * A new product can always change stock control; a saved one only when the stock service finds
     * no movement for it.
     */
    public Boolean getPodeAlterarControlaEstoque() {
        if (((Produto) getPojo()).getId() != null) {
            return !this.getProdutoEstoqueService().existeMovimentoParaProduto((Produto) getPojo());
        } else {
            return true;
        }
    }
    
    /**
     * Empty setter; the flag is derived only.
     */
    public void setPodeAlterarControlaEstoque(Boolean podeAlterarControlaEstoque) {
    }
    
    /**
     * The facade of this helper is expected to be a ProdutoCadastroFacade; the cast fails
     * otherwise.
     */
    protected ProdutoCadastroFacade<Produto> getProdutoFacade() {
        return (ProdutoCadastroFacade<Produto>) getFacade();
    }
    
    /**
     * The main unit stays changeable for unsaved products and products without a unit; otherwise
     * only when the facade finds no stock movement.
     */
    public Boolean getPodealterarUnidadePrincipal() {
        if (this.getPojo() != null && ((Produto) this.getPojo()).getId() != null
                && this.getPojo().getUnidade() != null && this.getPojo().getUnidade().getUnidade() != null) {
            return !getProdutoFacade().existeMovimentoEstoque((Produto) this.getPojo());
        }
        return true;
    }
    
    /**
     * Checks the bean's ultimoPojo, not the product returned by getPojo.
     */
    public Boolean jaExisteReferencia() {
        return getProdutoBO().jaExisteReferencia((Produto) ((GenericDialogoManutencaoBean) getBean()).getUltimoPojo());
    }
    
    /**
     * After the superclass fills its entries, every cost movement of the product becomes a log
     * entry with no price table and alteracaoPrecoCusto set, then the whole list is sorted newest
     * first.
     */
    @Override
    public void filtrarListaLogPrecos() {
        super.filtrarListaLogPrecos();
        if (super.getLogPrecos() == null) {
            super.setLogPrecos(new ArrayList<LogPrecosItemAuxiliar>());
        }
        List<MovimentoPrecoCusto> logsPrecoCusto = getMovimentoPrecoCustoBO().buscaMovimentosProduto((Produto) getPojo());
        for (MovimentoPrecoCusto movimentoPrecoCusto : NullUtil.collectionNotNull(logsPrecoCusto)) {
            LogPrecosItemAuxiliar log = new LogPrecosItemAuxiliar();
            log.setDataHoraMovimento(movimentoPrecoCusto.getDataHoraMovimento());
            log.setFilial(movimentoPrecoCusto.getFilial());
            log.setItem(movimentoPrecoCusto.getItem());
            log.setPreco(movimentoPrecoCusto.getPrecoCusto());
            log.setRelacionamentoGrade(movimentoPrecoCusto.getRelacionamentoGrade());
            log.setTabelaPrecoItem(null);
            log.setTipoMovPreco(movimentoPrecoCusto.getTipoMovPreco());
            log.setUsuario(movimentoPrecoCusto.getUsuario());
            log.setAlteracaoPrecoCusto(true);
            
            super.getLogPrecos().add(log);
        }
        if (!NullUtil.isEmpty(super.getLogPrecos())) {
            ordenaLogsPrecos(super.getLogPrecos());
        }
    }
    
    private void ordenaLogsPrecos(List<LogPrecosItemAuxiliar> logPrecos) {
        // A compound ordering of a single comparator orders as that comparator; Collections.sort
        // is stable, so entries with the same instant keep their order, superclass entries before
        // cost entries.
        Comparator<LogPrecosItemAuxiliar> comparator = Ordering.compound(CollectionUtil.listOf(new OrdemLogComparator()));
        Collections.sort(logPrecos, comparator);
    }
    
    /**
     * IPI fields are enabled only when the product's tax profile has a CST IPI.
     */
    public boolean getDadosIPIHabilitados() {
        if (((Produto) getPojo()).getImposto() != null
                && !NullUtil.isEmpty(((Produto) getPojo()).getImposto().getCstIPI())) {
            return true;
        }
        return false;
    }
    
    /**
     * Without a CST IPI the IPI enquadramento is cleared, so it is not kept with the tax profile.
     */
    public void trataDadosIPI() {
        if (!getDadosIPIHabilitados()) {
            ((Produto) getPojo()).setEnquadramentoIPI(null);
        }
    }
    
    /**
     * Subgroups matching the typed value become options with the código as value and the nome as
     * label and description, ordered by description.
     */
    public Collection<SelectItem> getSubGrupos(String codigo) {
        Collection<SubGrupo> lista = getSubGrupoBO().lookupPorValor(codigo);
        Collection<SelectItem> itens = new ArrayList<SelectItem>();
        for (SubGrupo subGrupo : NullUtil.collectionNotNull(lista)) {
            SelectItem item = new SelectItem();
            item.setDisabled(false);
            item.setDescription(subGrupo.getNome());
            item.setLabel(subGrupo.getNome());
            item.setValue(subGrupo.getCodigo());
            itens.add(item);
        }
        return SelectItemUtil.normalizaOrdemDescricao((List) itens);
    }
    
    /**
     * Configura o perfil de imposto compativel com o grupo, ou, caso o grupo possua um único subgrupo com imposto, o do subgrupo;
     */
    public void setaPerfilImpostoGrupo(String codigo) {
        // A group with exactly one subgroup uses that subgroup's tax profile when it has one;
        // otherwise the group's is used. Example: a group with two subgroups always uses its own.
        // No group found clears the product's tax profile.
        GrupoBase grupo = retornaGrupoSubgrupo(codigo, 'G');
        ImpostoProduto imposto = null;
        if (!PersistentUtil.isNull(grupo)) {
            if (NullUtil.setNotNull(((Grupo) grupo).getSubGrupos()).size() == 1) {
                SubGrupo subGrupo = ((Grupo) grupo).getSubGrupos().iterator().next();
                imposto = subGrupo.getImposto();
            }
            if (PersistentUtil.isNull(imposto)) {
                imposto = grupo.getImposto();
            }
        }
        this.setaPerfilImposto(imposto);
    }
    
    /**
     * Configura o perfil de imposto compativel com o subgrupo;
     * caso o código esteja vazio e exista um grupo, usa o imposto do grupo.
     */
    public void setaPerfilImpostoSubGrupo(String codigo) {
        GrupoBase subGrupo = null;
        // An empty subgroup with a group selected falls back to the group's own profile, without
        // the single-subgroup rule; both empty clears the tax profile.
        if (NullUtil.isEmpty(codigo) && !NullUtil.isEmpty(getCodGrupo())) {
            subGrupo = retornaGrupoSubgrupo(getCodGrupo(), 'G');
        } else {
            subGrupo = retornaGrupoSubgrupo(codigo, 'S');
        }
        this.setaPerfilImposto(subGrupo);
    }
    
    /**
     * Retorna um Grupo base através do seu 'Codigo';
     *
     * @param codigo
     *            O código com o qual o grupo base pode ser encontrado.
     * @param tipo
     *            Caso seja 'G', será identificado um grupo, qualquer outro caracter será entendido como 'S' para sub-grupo;
     * @return
     *         (GrupoBase) Um grupo base encontrado através do seu código;
     */
    private GrupoBase retornaGrupoSubgrupo(String codigo, char tipo) {
        GrupoBase grupoSubGrupo = null;
        if (!NullUtil.isEmpty(codigo)) {
            // Only 'G' selects the group lookup; any other character uses the subgroup lookup, and
            // an empty código returns null without a lookup.
            switch (tipo) {
                case 'G':
                    grupoSubGrupo = getGrupoLookup().lookupPorChave(codigo);
                    break;
                default:
                    grupoSubGrupo = getSubGrupoLookup().lookupPorChave(codigo);
                    break;
            }
        }
        return grupoSubGrupo;
    }

    /*
     * Estabelece no produto o 'ImpostoProduto' do grupo ou subgrupo informado.
     */
    private void setaPerfilImposto(GrupoBase grupoSubGrupo) {
        this.setaPerfilImposto(grupoSubGrupo == null ? null : grupoSubGrupo.getImposto());
    }

    /* Estabelece o ImpostoProduto informado no produto, NULL ou não */
    private void setaPerfilImposto(ImpostoProduto imposto) {
        this.getPojo().setImposto(imposto == null ? null : imposto);
    }
 
    /**
     * Sets every grid row's ativo to the toggle; iterating the getter rebuilds the rows first, and
     * the change lands on the product's own relacionamentos.
     */
    public void ativaDesativaGrades() {
        for (RelacionamentoGradePojoAux grade : NullUtil.collectionNotNull(getRelacionamentosGrade())) {
            grade.getRelacionamentoGrade().setAtivo(NullUtil.booleanNotNull(this.getAtivarTodasGrades()));
        }
    }
    
    /**
     * A null toggle is stored as false on first read.
     */
    public Boolean getAtivarTodasGrades() {
        if (ativarTodasGrades == null) {
            ativarTodasGrades = false;
        }
        return ativarTodasGrades;
    }
    
    public void setAtivarTodasGrades(Boolean ativarTodasGrades) {
        this.ativarTodasGrades = ativarTodasGrades;
    }
    
    public Boolean getMarcaInativa() {
        // The && operators bind tighter than ||, so this is true in alteracao mode when the
        // product's brand is inactive (a null ativo counts as inactive), or in consulta mode for
        // any brand.
        if (this.getBean() != null && ((StandardDialogoManutencaoBean<?, ?>) this.getBean()).getModo() != null && this.getPojo() != null && this.getPojo().getMarca() != null && !NullUtil.booleanNotNull(this.getPojo().getMarca().getAtivo()) && ((StandardDialogoManutencaoBean<?, ?>) this.getBean()).getModo().equals("alteracao") || ((StandardDialogoManutencaoBean<?, ?>) this.getBean()).getModo().equals("consulta")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Without a product brand the list is empty; otherwise the active brands are listed and the
     * product's own brand is appended, so it appears even when inactive, then everything is
     * ordered by description.
     */
    public Collection<SelectItem> getMarcasAtivasEProduto() {
        Collection<Marca> marcasAtiva = this.getMarcaBO().listaAtivas();
        Collection<SelectItem> retorno = new ArrayList<>();
        if (this.getPojo() != null && this.getPojo().getMarca() != null) {
            for (Marca marca : NullUtil.collectionNotNull(marcasAtiva)) {
                retorno.add(new SelectItem(marca.getId().toString(), marca.getNome()));
            }
            SelectItem marcaProdutoSelectItem = new SelectItem(this.getPojo().getMarca().getId().toString(), this.getPojo().getMarca().getNome());
            retorno.add(marcaProdutoSelectItem);
        }
        return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
    }
    
    public void setPopupRelacionamentoGradeHelper(PopupRelacionamentoGradeHelperImpl<Bean, Pojo> popupRelacionamentoGradeHelper) {
        this.popupRelacionamentoGradeHelper = popupRelacionamentoGradeHelper;
    }
	
    public PopupRelacionamentoGradeHelperImpl<Bean, Pojo> getPopupRelacionamentoGradeHelper() {
        if (this.popupRelacionamentoGradeHelper == null) {
            throw new ConfigurationException("O helper para o popup de relacionamentos de grade não foi configurado corretamente!");
        }
        this.popupRelacionamentoGradeHelper.setBean(getBean());
        return this.popupRelacionamentoGradeHelper;
    }
    
    /**
     * Throws when unset, so the BO calls in reference generation and moved-grade loading fail
     * early.
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (this.relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não informado.");
        }
        return relacionamentoGradeBO;
    }
    
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }
    
    public ProdutoEstoqueService getProdutoEstoqueService() {
        return this.produtoEstoqueService;
    }
    
    public void setProdutoEstoqueService(ProdutoEstoqueService produtoEstoqueService) {
        this.produtoEstoqueService = produtoEstoqueService;
    }
    
    public ParametroRelacionamentoGrade getParametroRelacionamentoGrade() {
        if (this.parametroRelacionamentoGrade == null) {
            throw new ConfigurationException("O parâmetro de relacionamentos de grade não foi configurado corretamente");
        }
        return this.parametroRelacionamentoGrade;
    }
    
    public void setParametroRelacionamentoGrade(ParametroRelacionamentoGrade parametroRelacionamentoGrade) {
        this.parametroRelacionamentoGrade = parametroRelacionamentoGrade;
    }
    
    public void setPersonalizouGrade(boolean personalizouGrade) {
        this.personalizouGrade = personalizouGrade;
    }
    
    public boolean getPersonalizouGrade() {
        return personalizouGrade;
    }
    
    public void setPerfilAnterior(PerfilGrade perfilAnterior) {
        this.perfilAnterior = perfilAnterior;
    }
    
    public PerfilGrade getPerfilAnterior() {
        return perfilAnterior;
    }
    
    /**
     * Can return null before the first generation; changeReferencia and removeReferenciasGeradas
     * guard against that.
     */
    public List<String> getChavesGradesReferenciasGeradas() {
        return chavesGradesReferenciasGeradas;
    }
    
    public void setChavesGradesReferenciasGeradas(List<String> chavesGradesReferenciasGeradas) {
        this.chavesGradesReferenciasGeradas = chavesGradesReferenciasGeradas;
    }
    
    public List<RelacionamentoGradePojoAux> getRelacionamentosGradeProduto() {
        return relacionamentosGradeProduto;
    }
    
    public void setRelacionamentosGradeProduto(List<RelacionamentoGradePojoAux> relacionamentosGradeProduto) {
        this.relacionamentosGradeProduto = relacionamentosGradeProduto;
    }
    
    public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
        if (perfilGradeBO == null) {
            throw new ConfigurationException("O BO de perfil de grade não foi configurado corretamente");
        }
        return perfilGradeBO;
    }
    
    public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
        this.perfilGradeBO = perfilGradeBO;
    }
    
    public RelacionamentoGradeItemHelper<RelacionamentoGrade> getRelacionamentoGradeItemHelper() {
        if (this.relacionamentoGradeItemHelper == null) {
            throw new ConfigurationException("O campo helper de itens de relacionamentos de grade não foi configurado corretamente!");
        }
        return relacionamentoGradeItemHelper;
    }
    
    public void setRelacionamentoGradeItemHelper(RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper) {
        this.relacionamentoGradeItemHelper = relacionamentoGradeItemHelper;
    }
    
    public void setImageFile(UploadedFile imageFile) {
        this.imageFile = imageFile;
    }
    
    public UploadedFile getImageFile() {
        return imageFile;
    }
    
    public void setImagemService(ImagemService<Imagem> imagemService) {
        this.imagemService = imagemService;
    }
    
    public ImagemService<Imagem> getImagemService() {
        if (imagemService == null) {
            throw new ConfigurationException("O service de Imgem não informado.");
        }
        return this.imagemService;
    }
    
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
    
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não configurado");
        }
        return produtoBO;
    }
    
    public void setMostrouAlertaJaExisteReferencia(boolean mostrouAlertaJaExisteReferencia) {
        this.mostrouAlertaJaExisteReferencia = mostrouAlertaJaExisteReferencia;
    }
    
    public boolean isMostrouAlertaJaExisteReferencia() {
        return mostrouAlertaJaExisteReferencia;
    }
    
    public MovimentoPrecoCustoBO<MovimentoPrecoCusto> getMovimentoPrecoCustoBO() {
        if (this.movimentoPrecoCustoBO == null) {
            throw new ConfigurationException("BO de movimento preço de custo não informado.");
        }
        return movimentoPrecoCustoBO;
    }
    
    public void setMovimentoPrecoCustoBO(MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO) {
        this.movimentoPrecoCustoBO = movimentoPrecoCustoBO;
    }
    
    public ParametroGeralFatura getParametroGeralFatura() {
        if (this.parametroGeralFatura == null) {
            throw new ConfigurationException("ParametroGeralFatura não configurado.");
        }
        return parametroGeralFatura;
    }
    
    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }
    
    public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
        if(this.complementoProdutoBO == null){
            throw new ConfigurationException("BO de complemento de produto não informado.");
        }
        return complementoProdutoBO;
    }
    
    public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
        this.complementoProdutoBO = complementoProdutoBO;
    }
    
    public MarcaBO<Marca> getMarcaBO() {
        if(this.marcaBO == null){
            throw new ConfigurationException("BO de Marca não informado.");
        }
        return marcaBO;
    }
    
    public void setMarcaBO(MarcaBO<Marca> marcaBO) {
        this.marcaBO = marcaBO;
    }
    
    public SubGrupoBO<SubGrupo> getSubGrupoBO() {
        if(this.subGrupoBO == null){
            throw new ConfigurationException("BO de SubGrupo não informado.");
        }
        return subGrupoBO;
    }
    
    public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
        this.subGrupoBO = subGrupoBO;
    }
    
    /**
     * The complemento is fetched on every call, but only used while the cache is null; a missing
     * complemento caches false.
     */
    public Boolean getCalculaPrecoMarkupAuto() {
        ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if (calculaPrecoMarkupAuto == null) {
                if (complemento == null) {
                    return calculaPrecoMarkupAuto = false;
                }
                return calculaPrecoMarkupAuto = complemento.getCalculaPrecoMarkupAuto();
            }
            return this.calculaPrecoMarkupAuto;
    }
    
    /**
     * Writes straight to the current branch's complemento, not to the cache, so the getter keeps
     * returning the cached value until limpa resets it.
     */
    public void setCalculaPrecoMarkupAuto(Boolean calculaPrecoMarkupAuto) {
        ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual((Produto) getPojo());
            if(complemento != null){
                complemento.setCalculaPrecoMarkupAuto(calculaPrecoMarkupAuto);
            }
    }
    
    public AplicacaoProdutoHelper<Bean, Produto, AplicacaoProduto> getAplicacaoProdutoHelper() {
        if (this.aplicacaoProdutoHelper == null) {
            throw new ConfigurationException("O Helper de Aplicação Produto não foi configurado corretamente");
        }
        this.aplicacaoProdutoHelper.setBean(getBean());
        return aplicacaoProdutoHelper;
    }
    
    public void setAplicacaoProdutoHelper(AplicacaoProdutoHelper<Bean, Produto, AplicacaoProduto> aplicacaoProdutoHelper) {
        this.aplicacaoProdutoHelper = aplicacaoProdutoHelper;
    }
    
    /**
     * Each call hands the popup the current product and this helper before returning it.
     */
    public ClonagemProdutoPopupHelper getClonarProdutoHelper() {
        if (this.clonarProdutoHelper == null) {
            throw new ConfigurationException("O Helper de Popup de clonagem de produto não informado.");
        }
        this.clonarProdutoHelper.setNovoProduto((Produto) getPojo());
        this.clonarProdutoHelper.injetaHelper(this);
        return clonarProdutoHelper;
    }
    
    public void setClonarProdutoHelper(ClonagemProdutoPopupHelper clonarProdutoHelper) {
        this.clonarProdutoHelper = clonarProdutoHelper;
    }
    
    /**
     * Each call injects this helper into the per-branch helper, so processaParaGravacao saves
     * complementos for the product of this dialog.
     */
    public ProdutoPorFilialHelper getPorFilial() {
        if (this.porFilial == null) {
            throw new ConfigurationException("O helper de produto por filial não foi informado.");
        }
        this.porFilial.injetaHelper(this);
        return porFilial;
    }
    
    public void setPorFilial(ProdutoPorFilialHelper produtoPorFilialHelper) {
        this.porFilial = produtoPorFilialHelper;
    }    
}
