/*
 * Declares data access for goods dispatches keyed by Long, covering romaneio report data, counts
 * of dispatched items and the links from a dispatch to transfers, remittance requests and
 * reserves. Count methods return Long beside paged Paginator queries taking inicio and offset.
 * Identifiers are mixed: transfer, order, reserve and dispatch-item ids are Long, while branch and
 * coleta/entrega ids are Integer.
 */
package com.ats.estoque.model.dao;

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
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

public interface DespachoMercadoriaDAO<Pojo extends DespachoMercadoria> extends DAO<Pojo, Long> {
    /**
     * Both romaneio methods take the same Integer key, one returning the report rows and the other
     * a single date and user record.
     */
    public List<DadosRelatorioRomaneio> buscaDadosRelatorioRomaneio(Integer idColetaEntrega);

    public DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer idColetaEntrega);

    /**
     * The three counts take the whole DespachoMercadoria and return Long.
     */
    public Long totalItensDespachados(DespachoMercadoria despachoMercadoria);
    
    public Long totalItensDespachadosSolicitacaoPedido(DespachoMercadoria despachoMercadoria);
    
    public Long totalItensDespachadosSolicitacoesManuais(DespachoMercadoria despachoMercadoria);

    public Paginator<TransferenciaEstoque> getTransferenciaEstoqueOriginadaPeloPedido(DespachoMercadoria despachoMercadoria, int inicio, int offset);

    /**
     * Retorna o estado em que se encontram a transferência de estoque originada pelo parâmetro.
     *
     * Utilizado para informar se a transferência já foi recebida ou não para permitir
     * a emissão do documento.
     */
    public StatusTransferencia getStatusTransferencia(Long transferenciaId, Long pedidoId, Integer filialId);
    
    /**
     * Takes the same three keys as getStatusTransferencia but returns the whole transfer instead
     * of only its status.
     */
    public TransferenciaEstoque buscaTransferencia(Long transferenciaId, Long pedidoId, Integer filialId);

    public DespachoMercadoria buscaPeloDespachoMercadoriaItemId(Long despachoMercadoriaItemId);

    /**
     * Returns the request and its item together as one ChaveValor pair.
     */
    public ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem> buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(TransferenciaEstoqueItem transferenciaEstoqueItem);

    /**
     * Bulk form of the lookup above, returning only the request items as a List.
     */
    public List<SolicitacaoRemessaItem> buscaSolicitacoesRemessaItemPelosItensTransferencia(Collection<TransferenciaEstoqueItem> transferenciaEstoqueItems);

    public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemAvulsaDespachoMercadoria(DespachoMercadoria despachoMercadoria, int inicio, int offset);

    public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemPedidoDespachoMercadoria(DespachoMercadoria despachoMercadoria, int inicio, int offset);


    /**
     * This method and the next return the same ReservaEstoqueDadosDespacho type, reached from a
     * reserve id or from a transfer id.
     */
    public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaReserva(Long reservaId);
    
    public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaTransferencia(Long transferenciaId);
    
    /**
     * Accepts any Iterable of request items and returns the matching dispatch items as a List.
     */
    public List<DespachoMercadoriaItem> listaItensDespachoPelaRemessa(Iterable<SolicitacaoRemessaItem> solicitacoesRemessaItemId);
}
