/*
 * Contract for a card reconciliation adjustment screen over AjusteConciliacaoAux rows filtered by
 * AjusteConciliacaoFilter. It lists the rows, lists the receivable documents that fit a given set
 * of rows, and persists adjustments grouped by a Long key together with one AjusteConciliacaoAcao
 * per key. listaReceber needs adjustment rows as input, and listaDados returns them inside a
 * Paginator. The remaining methods supply lookups: parcels for a reconciliation result,
 * administrator pairs per operator type, and plans per action.
 */
package com.ats.financeiro.facade;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AjusteConciliacaoCartaoFacade extends PesquisaSemLuceneFacade<AjusteConciliacaoAux, AjusteConciliacaoFilter> {

    /**
     * Only grava declares a transaction attribute here, so this query and the other lookups run
     * under whatever the implementation or the caller provides.
     */
    Paginator<AjusteConciliacaoAux> listaDados(AjusteConciliacaoFilter filtro);

    /**
     * Retorna documentos que podem ser lançados para AUX
     */
    Paginator<AjusteConciliacaoDocAux> listaReceber(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> ajustes);

    /**
     * REQUIRED joins the caller's transaction or opens one, so the entries of both maps are
     * written together and are rolled back together when an unchecked exception escapes.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void grava(Map<Long, List<AjusteConciliacaoAux>> ajustes, Map<Long, AjusteConciliacaoAcao> acoes);

    List<RetornoCartao> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado);

    /**
     * Returns String-to-String pairs, selected by the operator type.
     */
    List<ChaveValor<String, String>> listaAdministradoras(TipoOperadoraCartao tipoOperadora);

    /**
     * Unlike listaAdministradoras, the keys here are Long.
     */
    List<ChaveValor<Long, String>> listaPlanos(AjusteConciliacaoAcao acao);

    /**
     * Returns a single PlanoFinanceira for the same action argument that listaPlanos takes,
     * instead of a key/value list.
     */
    PlanoFinanceira buscaPlano(AjusteConciliacaoAcao acao);
}
