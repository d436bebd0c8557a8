/*
 * Declares receivable-document queries on top of the generic document DAO: card-reconciliation
 * lookups, a paged search returning DadoDocumento rows, and a paged reconciliation-adjustment
 * listing. Every entity query is typed by the concrete subtype Pojo.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

public interface DocumentoReceberDAO<Pojo extends DocumentoReceber> extends DocumentoDAO<Pojo> {

    /**
     * The three listaDocumentosCartao overloads are chosen by argument type: a reconciliation
     * confirmation, a reconciliation payment, or an efetivação filter.
     */
    List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao confirmacao);

    List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento pagamento);

    List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro);

    /**
     * Paging here uses a start position and a page size, unlike paginaAjusteConciliacao, which
     * returns a Paginator.
     */
    List<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filter, int posicaoInicial, int tamanhoPagina);

    Paginator<AjusteConciliacaoDocAux.DadoReceber> paginaAjusteConciliacao(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> confirmacoes);
}
