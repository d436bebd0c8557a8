/*
 * Declares the business-object contract for TransferenciaEstoque records, combining the generic BO
 * with ExibicaoBO over the same Pojo type. Its methods follow a transfer through confirmation at
 * the origin, then confirmation or refusal at the destination. They also cover listings scoped to
 * the current branch, validation of stock and dispatch links, and reservation lookups keyed by
 * transfer id or reservation id.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosTransferencia;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface TransferenciaEstoqueBO<Pojo extends TransferenciaEstoque> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * confirmarOrigem, confirmarDestino and recusarDestino each return a Pojo, so callers should
     * keep the returned instance rather than assume the argument was changed in place.
     */
    Pojo confirmarOrigem(final Pojo pojo, boolean despachoVenda);

    Pojo confirmarDestino(final Pojo pojo);

    Pojo recusarDestino(final Pojo pojo);

    Collection<Pojo> buscaTransferenciasFilialAtual();

    Collection<Pojo> buscaTransferenciasConfirmadasOrigemFilialAtual();

    Collection<Pojo> buscaTransferenciasEntradaFilialAtual();

    Collection<Pojo> buscaTransferenciasPorId(Collection<Long> ids);

    Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> transferenciasId);

    void permiteAlterarOrigem(final Pojo pojo);

    void gravaTransferenciasDaSolicitacao(final SolicitacaoRemessa solicitacao);

    /**
     * qtdeOutrosItensRepetidos is a boxed Double, so a caller can pass null, and how null is
     * treated is up to the implementation.
     */
    void validaTransferenciaEstoqueNegativo(TransferenciaEstoqueItem transfItem, Filial filial, ListaMensagens msg, final Double qtdeOutrosItensRepetidos);

    boolean alteraTransferenciaEstoqueDespachada(final Pojo pojo);

    void alteracaoDireta(final Pojo pojo);

    String seriaisVinculadosTransferenciaEstoque(List<String> series);

    boolean pertenteDespachoMercadoria(final Pojo pojo);

    void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(final Pojo pojo);

    void flush();

    ReservaEstoqueDadosTransferencia buscaDadosTransferencia(Long idTransferencia);

    ReservaEstoqueDadosTransferencia buscaDadosTransferenciaPelaReserva(Long idReservaEstoque);

    void desfazReservas(final SolicitacaoRemessa solicitacao);
    
}
