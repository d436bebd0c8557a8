/*
 * Declares the business-object contract for SolicitacaoRemessa records, typed by a Pojo bounded by
 * that class and extending the generic BO. It creates transfers from a whole request or from a
 * single item. It runs listing and dispatch queries driven by filter objects and validates a
 * request. Three lookups reach the same ReservaEstoqueDadosSolicitacao result from a request id,
 * from a reservation id, or from a transfer id paired with an item id.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosSolicitacao;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface SolicitacaoRemessaBO<Pojo extends SolicitacaoRemessa> extends BO<Pojo> {

    /**
     * dataEntrega is passed as a String, so any parsing or format rule for it belongs to the
     * implementation.
     */
    void criaTransferencia(SolicitacaoRemessa solicitacao, String dataEntrega);

    void criaTransferencia(SolicitacaoRemessaItem item);

    List<SolicitacaoRemessaMestre> buscaDadosListagemSolicitacaoMercadoria(ListagemSolicitacaoMercadoriaFilter filtro);

    SolicitacaoRemessaItem buscaSolicitacaoItemPeloId(Long idSolicitacaoRemessaItem);

    List<DespachoMercadoriaMestre> buscaDadosDespachoMercadoria(DespachoMercadoriaFilter filtro);

    List<SolicitacaoRemessaItem> retornaItens(List<Long> ids);

    void alteraManual(Pojo solicitacao);

    void executaFlush();

    void validaSolicitacaoVinculadaAPedido(Pojo solicitacao);

    void validaSolicitacaoItensAprovados(Pojo solicitacao);

    void limpaHistorioTransferenciaEstoqueSeNecessario(List<SolicitacaoRemessa> solicitacoes);

    Boolean contemDespacho(Pojo solicitacao);

    ReservaEstoqueDadosSolicitacao buscaDadosSolicitacao(Long idSolicitacaoRemessa);
    
    ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaReserva(Long idReservaEstoque);
    
    ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaTransferenciaPedido(Long idTransferenciaPedido, Integer idItemPedido);
    
}
