/*
 * Adjusts the sales prices of products whose cost changed and records each price change as a
 * sales-price movement. listaDados pages the candidate products for the logged-in branch.
 * processaReajustePorTabelaPreco computes each detail's new price and markup in memory from the
 * product's default-table price. atualizaPrecos then writes the new prices onto the stored
 * product, saves it, and writes the movements. Collaborators are injected through setters and read
 * only through getters that throw when unset, so they must be configured before any public method
 * runs.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.documentofiscal.model.bo.ReajustePrecoCustoAlteradoBO;
import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoGradeAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajustePorTabelaPrecoPojoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.enumeration.TipoReajustePorTabela;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detalhamento pairs an item row (mestre) with its per-price-table rows (detalhes); the item row
 * also carries the grade rows read in atualizaPrecos.
 */
public class ReajustePrecoCustoAlteradoFacadeImpl<
Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, 
Filtro extends ReajustePrecoCustoAlteradoFilter> 
    implements ReajustePrecoCustoAlteradoFacade<Detalhamento, Filtro> {

    private ReajustePrecoCustoAlteradoBO reajustePrecoCustoAlteradoBO;
    private AcessoService<Permissao> acessoService;
    private ProdutoBO<Produto> produtoBO;
    private MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO;
    
    @Override
    public Paginator<MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>> listaDados(Filtro filtro) {
        // The filter is scoped to the logged-in branch before either query runs, overwriting any
        // branch already set on it.
        filtro.setFilial(getAcessoService().getFilial());
        // tipoPeriodo must be set, or this throws NullPointerException; every value other than
        // NOTA_ENTRADA uses the cost-movement query.
        if(!filtro.getTipoPeriodo().equals(TipoPeriodoReajuste.NOTA_ENTRADA)) {
            return getReajustePrecoCustoAlteradoBO().paginadorMovimentosPrecoCustoReajusteCustoAlterado(filtro);
        } else {
            return getReajustePrecoCustoAlteradoBO().paginadorNotasEntradasReajusteCustoAlterado(filtro);            
        }
    }
    
    @Override
    public void atualizaPrecos(List<Detalhamento> produtosReajustar, Filtro filtro) {
        // alterouProduto is reset for each product, so a product is saved only when one of its own
        // prices or grades changed.
        boolean                                  alterouProduto;
        HashMap<Long, ReajusteCustoAlteradoTabelaPrecoAuxiliar> hashTabelasReajustar;
        ReajusteCustoAlteradoTabelaPrecoAuxiliar reajustePreco;
        Produto                                  produto;
        // Both lists collect changes across all products, so movements are written in one batch
        // per kind after the loop.
        List<TabelaPrecoItem>                    tabelasAlteradas = new ArrayList<>();
        List<RelacionamentoGrade>                gradesAlteradas = new ArrayList<>();
        HashMap<Long, ReajusteCustoAlteradoGradeAuxiliar>       hashGradesReajustar;
        ReajusteCustoAlteradoGradeAuxiliar       gradeReajustar;
        
        for (Detalhamento produtoMestre : NullUtil.collectionNotNull(produtosReajustar)) {
            
            // Keyed by TabelaPrecoItem id; with duplicate ids the last detail wins.
            hashTabelasReajustar = montaHashTabelasReajustar(produtoMestre.getDetalhes());
            // The product is reloaded, and the stored entity is what gets modified;
            // inicializaParaExibicao is called before its price and grade collections are read.
            produto = getProdutoBO().busca(produtoMestre.getMestre().getProduto());
            getProdutoBO().inicializaParaExibicao(produto);
            alterouProduto = false;
            
            for (TabelaPrecoItem tabelaPrecoItem : NullUtil.collectionNotNull(produto.getPrecos())) {
                // Price-table items with no matching detail are left untouched.
                reajustePreco = hashTabelasReajustar.get(tabelaPrecoItem.getId());
                if (reajustePreco != null) {
                    // A change in either price or markup triggers an update; the comparison boxes
                    // the new BigDecimal as a double to match the stored Double.
                    if (!tabelaPrecoItem.getPreco().equals(reajustePreco.getNovoPreco().doubleValue()) ||
                            !tabelaPrecoItem.getMarkup().equals(reajustePreco.getNovoMarkup().doubleValue())) {
                        // Only a price change is recorded as a movement. Example: stored price
                        // 10.0 and markup 30.0 with new price 10.0 and markup 35.0 updates the
                        // markup, but adds nothing to tabelasAlteradas.
                        if (!tabelaPrecoItem.getPreco().equals(reajustePreco.getNovoPreco().doubleValue())) {
                            tabelasAlteradas.add(tabelaPrecoItem);
                        }
                        tabelaPrecoItem.setMarkup(reajustePreco.getNovoMarkup().doubleValue());
                        tabelaPrecoItem.setPreco(reajustePreco.getNovoPreco().doubleValue());
                        alterouProduto = true;
                    }
                }
            }
            
            // gradesAlteradas
            if (!NullUtil.isEmpty(produtoMestre.getMestre().getDetalhesGrades())) {
                // Unlike the table map, this one holds only grade rows marked as selected.
                hashGradesReajustar = montaHashGradesReajustar(produtoMestre.getMestre().getDetalhesGrades());
                
                for (RelacionamentoGrade relacionamentoGrade : NullUtil.collectionNotNull(produto.getRelacionamentosGrade())) {
                    gradeReajustar = hashGradesReajustar.get(relacionamentoGrade.getId());
                    if (gradeReajustar != null) {
                        // The stored grade price is passed through doubleNotNull before comparing.
                        // Here the markup is not involved, so any grade update is also a recorded
                        // movement.
                        if (!NullUtil.doubleNotNull(relacionamentoGrade.getPreco()).equals(gradeReajustar.getNovoPreco().doubleValue())) {
                            gradesAlteradas.add(relacionamentoGrade);
                            relacionamentoGrade.setPreco(gradeReajustar.getNovoPreco()
                                                                       .doubleValue());
                            alterouProduto = true;
                        }
                    }
                }
            }
            // FIM ---- gradesAlteradas
            
            if (alterouProduto) {
                // The save happens once per product, after both the table loop and the grade loop
                // have run.
                getProdutoBO().altera(produto);
            }
        }
        
        // Table movements are written before grade movements, and each call skips the write when
        // its list is empty.
        gravaMovimentoPrecoVenda(tabelasAlteradas);
        gravaMovimentoPrecoVendaGrade(gradesAlteradas);
    }

    /**
     * Builds one REAJUSTE_CUSTO_ALTERADO movement per changed grade, linked to the grade and with
     * no price-table item.
     */
    private void gravaMovimentoPrecoVendaGrade(List<RelacionamentoGrade> gradesAlteradas) {
        List<MovimentoPrecoVenda> movimentos = new ArrayList<>();
        
        for (RelacionamentoGrade grade : NullUtil.collectionNotNull(gradesAlteradas)) {
            MovimentoPrecoVenda movimento = new MovimentoPrecoVenda();
            
            // The timestamp is the access date passed through DateUtil.alterarParaHoraCorrente, so
            // every movement in the batch uses the session's date.
            movimento.setDataHoraMovimento(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso()));
            movimento.setFilial(getAcessoService().getFilial());
            movimento.setItem(grade.getProduto());
            // The price recorded is the new grade price that atualizaPrecos has just set.
            movimento.setPrecoVenda(BigDecimal.valueOf(NullUtil.doubleNotNull(grade.getPreco())));
            movimento.setRelacionamentoGrade(grade);
            movimento.setTabelaPrecoItem(null);
            movimento.setTipoMovPreco(TipoMovPreco.REAJUSTE_CUSTO_ALTERADO);
            movimento.setUsuario(getAcessoService().getUsuario());
            
            movimentos.add(movimento);
        }
        
        if (!NullUtil.isEmpty(movimentos)) {
            getMovimentoPrecoVendaBO().gravaMovimentos(movimentos);
        }
    }

    /**
     * Unselected rows are dropped; with duplicate grade ids the last selected row wins.
     */
    private HashMap<Long, ReajusteCustoAlteradoGradeAuxiliar> montaHashGradesReajustar(List<ReajusteCustoAlteradoGradeAuxiliar> detalhesGrades) {
        HashMap<Long, ReajusteCustoAlteradoGradeAuxiliar> hashGradesReajustar = new HashMap<>();
        
        for (ReajusteCustoAlteradoGradeAuxiliar grade : NullUtil.collectionNotNull(detalhesGrades)) {
            if (NullUtil.booleanNotNull(grade.isSelecionado())) {
                hashGradesReajustar.put(grade.getGrade().getId(), grade);
            }
        }
        
        return hashGradesReajustar;
    }

    /**
     * The table counterpart of gravaMovimentoPrecoVendaGrade: each movement links to the
     * price-table item instead of a grade, and takes its item from that table row.
     */
    private void gravaMovimentoPrecoVenda(List<TabelaPrecoItem> tabelasAlteradas) {
        List<MovimentoPrecoVenda> movimentos = new ArrayList<>();
        
        for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(tabelasAlteradas)) {
            MovimentoPrecoVenda movimento = new MovimentoPrecoVenda();
            
            movimento.setDataHoraMovimento(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso()));
            movimento.setFilial(getAcessoService().getFilial());
            movimento.setItem(tabela.getItem());
            movimento.setPrecoVenda(BigDecimal.valueOf(NullUtil.doubleNotNull(tabela.getPreco())));
            movimento.setRelacionamentoGrade(null);
            movimento.setTabelaPrecoItem(tabela);
            movimento.setTipoMovPreco(TipoMovPreco.REAJUSTE_CUSTO_ALTERADO);
            movimento.setUsuario(getAcessoService().getUsuario());
            
            movimentos.add(movimento);
        }
        
        if (!NullUtil.isEmpty(movimentos)) {
            getMovimentoPrecoVendaBO().gravaMovimentos(movimentos);
        }
    }

    /**
     * Every detail is included whether or not it is selected; detail rows carry no selection check
     * here.
     */
    private HashMap<Long, ReajusteCustoAlteradoTabelaPrecoAuxiliar> montaHashTabelasReajustar(List<ReajusteCustoAlteradoTabelaPrecoAuxiliar> tabelasReajustar) {
        HashMap<Long, ReajusteCustoAlteradoTabelaPrecoAuxiliar> hashTabelasReajustar = new HashMap<>();
        
        for (ReajusteCustoAlteradoTabelaPrecoAuxiliar tabela : NullUtil.collectionNotNull(tabelasReajustar)) {
            hashTabelasReajustar.put(tabela.getTabelaPrecoItem().getId(), tabela);
        }
        
        return hashTabelasReajustar;
    }

    @Override
    public void processaReajustePorTabelaPreco(List<Detalhamento> produtosSelecionados, List<ReajustePorTabelaPrecoPojoAuxiliar> tabelasPrecoFilialLogada) {
        /** chavesTabela: tabelas indexadas pelo id da tabela de preço **/
        HashMap<Long, ReajustePorTabelaPrecoPojoAuxiliar> chavesTabela = new HashMap<>();
        for (ReajustePorTabelaPrecoPojoAuxiliar tabela : NullUtil.collectionNotNull(tabelasPrecoFilialLogada)) {
            chavesTabela.put(tabela.getTabelaPreco().getId(), tabela);
        }
        
        BigDecimal precoTabelaPadraoItem;
        BigDecimal valorPercentual;
        ReajustePorTabelaPrecoPojoAuxiliar tabela;
        
        for (Detalhamento mestre : NullUtil.collectionNotNull(produtosSelecionados)) {
            // Computed once per product and reused for all of its non-default tables.
            precoTabelaPadraoItem = retornaPrecoTabelaPadrao(mestre);
            for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(mestre.getDetalhes())) {
                
                // A non-default table takes the default price plus or minus its percentage; the
                // default table takes the default price unchanged.
                if (!NullUtil.booleanNotNull(detalhe.getTabelaPrecoItem().getTabelaPreco().getPadrao())) {
                
                    tabela = chavesTabela.get(detalhe.getTabelaPrecoItem().getTabelaPreco().getId());
                    
                    if (tabela != null) {
                        // Percentage of the default price. Example: default price 50 and
                        // percentage 10 give 5, so ACIMA_TABELA_PADRAO yields 55 and
                        // ABAIXO_TABELA_PADRAO yields 45.
                        valorPercentual = precoTabelaPadraoItem.multiply(tabela.getPercentualReajuste()).divide(BigDecimalUtil.CEM);
                        
                        // With a null or other tipoReajuste, or a table missing from chavesTabela,
                        // the detail's existing novoPreco is kept.
                        if ((tabela.getTipoReajuste() != null) && (tabela.getTipoReajuste().equals(TipoReajustePorTabela.ACIMA_TABELA_PADRAO))) {
                            detalhe.setNovoPreco(precoTabelaPadraoItem.add(valorPercentual));
                        } else if ((tabela.getTipoReajuste() != null) && tabela.getTipoReajuste().equals(TipoReajustePorTabela.ABAIXO_TABELA_PADRAO)) {
                            detalhe.setNovoPreco(precoTabelaPadraoItem.subtract(valorPercentual));
                        }
                    }
                    
                } else {
                    detalhe.setNovoPreco(precoTabelaPadraoItem);
                }
                
                // The markup is reset to the item's stored markup for every detail, including
                // those whose price was not recomputed.
                detalhe.setNovoMarkup(new BigDecimal(NullUtil.doubleNotNull(detalhe.getTabelaPrecoItem().getMarkup())));
                
            }
        }
    }

    /**
     * Returns the price of the first detail whose table is both active and default, or zero when
     * there is none. With zero, non-default tables compute to 0 and the default table gets 0.
     */
    private BigDecimal retornaPrecoTabelaPadrao(Detalhamento mestre) {
        for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(mestre.getDetalhes())) {
            if ((NullUtil.booleanNotNull(detalhe.getTabelaPrecoItem().getTabelaPreco().getAtivo())) &&
                    (NullUtil.booleanNotNull(detalhe.getTabelaPrecoItem().getTabelaPreco().getPadrao()))) {
                return new BigDecimal(NullUtil.doubleNotNull(detalhe.getTabelaPrecoItem().getPreco()));
            }
        }
        
        return BigDecimal.ZERO;
    }

    public ReajustePrecoCustoAlteradoBO getReajustePrecoCustoAlteradoBO() {
        if (reajustePrecoCustoAlteradoBO == null) {
            // Thrown as ValidationException when the BO was never injected; getProdutoBO and
            // getAcessoService do the same.
            throw new ValidationException("BO de reajuste de preço custo não foi configurado corretamente.");
        }
        return reajustePrecoCustoAlteradoBO;
    }

    public void setReajustePrecoCustoAlteradoBO(ReajustePrecoCustoAlteradoBO reajustePrecoCustoAlteradoBO) {
        this.reajustePrecoCustoAlteradoBO = reajustePrecoCustoAlteradoBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ValidationException("Serviço de acesso não foi configurado corretamente.");
        }
        
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ValidationException("BO de produto não foi configurado corretamente.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public MovimentoPrecoVendaBO<MovimentoPrecoVenda> getMovimentoPrecoVendaBO() {
        if (movimentoPrecoVendaBO == null) {
            // This getter alone throws ConfigurationException rather than ValidationException.
            throw new ConfigurationException("BO de movimento preço de venda não informado.");
        }
        return movimentoPrecoVendaBO;
    }

    public void setMovimentoPrecoVendaBO(MovimentoPrecoVendaBO<MovimentoPrecoVenda> movimentoPrecoVendaBO) {
        this.movimentoPrecoVendaBO = movimentoPrecoVendaBO;
    }
}
