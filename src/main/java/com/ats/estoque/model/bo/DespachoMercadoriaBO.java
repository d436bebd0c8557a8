/*
 * Business contract for goods dispatch: it gathers report data for the packing list, reaches the
 * stock transfers and remittance requests linked to a dispatch, totals dispatched items and looks
 * up dispatch data by reservation or transfer.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

/**
 * @param <Pojo> The actual pojo used.
 */
public interface DespachoMercadoriaBO<Pojo extends DespachoMercadoria> extends BO<Pojo> {

    public List<DadosRelatorioRomaneio> buscaDadosRelatorioRomaneio(Integer despachoMercadoriaId);

    public DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer despachoId);

    /**
     * Exposed so callers can push pending changes before a query that depends on them.
     */
    public void flush();

    /**
     * Takes the dispatch pojo itself, separate from the inherited save path.
     */
    public void alteracaoDireta(Pojo despachPojo);

    /**
     * Pages by the int pagina and tamanhoPagina values and returns them wrapped in a Paginator.
     */
    public Paginator<TransferenciaEstoque> getTransferenciaEstoqueOriginadaPeloPedido(DespachoMercadoria despachoMercadoria, int pagina, int tamanhoPagina);

    /**
     * Order, product and branch identify the transfer; the branch id is an Integer while the other
     * two are Long.
     */
    public StatusTransferencia getStatusTransferencia(Long pedidoId, Long produtoId, Integer filialId);

    public TransferenciaEstoque buscaTransferencia(Long pedidoId, Long produtoId, Integer filialId);

    public DespachoMercadoria buscaPeloDespachoMercadoriaItemId(Long id);

    /**
     * Returns the request and its request item together as one key-value pair.
     */
    public ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem> buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(TransferenciaEstoqueItem transferenciaItem);

    public List<SolicitacaoRemessaItem> buscaSolicitacoesRemessaItemPelosItensTransferencia(Collection<TransferenciaEstoqueItem> listaTransferenciaItem);

    /**
     * The total is a Long count; the next two methods split it by order-driven and manual
     * requests.
     */
    public Long totalItensDespachados(DespachoMercadoria despachoMercadoria);

    public Long totalItensDespachadosSolicitacaoPedido(DespachoMercadoria despacho);

    public Long totalItensDespachadosSolicitacoesManuais(DespachoMercadoria despacho);

    public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemAvulsaDespachoMercadoria(DespachoMercadoria despachoMercadoria, int pagina, int tamanhoPagina);

    /**
     * Same paging as the manual-request listing, but limited to request items that come from
     * orders.
     */
    public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemPedidoDespachoMercadoria(DespachoMercadoria despachoMercadoria, int pagina, int tamanhoPagina);

    public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaReserva(Long reservaId);

    public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaTransferencia(Long transferenciaId);

    /**
     * Accepts any Iterable of request items, not only a List.
     */
    public List<DespachoMercadoriaItem> listaItensDespachoPelaRemessa(Iterable<SolicitacaoRemessaItem> itemRemessaList);

}
