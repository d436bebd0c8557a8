package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method is declared read-only with SUPPORTS propagation, so it joins the caller's
 * transaction when one exists and otherwise runs without one.
 */
public interface TransferenciaEstoqueOutraFilialService {

   /**
    * Looks up transfer request items for one filial and product id.
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(final Filial filial, final Long idProduto);

   /**
    *
    * Bsca o codigo do pedido para uma TransferenciaEstoque.
    *
    * @param solicitacaoRemessa
    *
    * @return
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   Integer buscaCodigoPedidoReservaEstoqueTransferencia(final SolicitacaoRemessa solicitacaoRemessa);

   /**
    * @param transferenciaEstoqueOutraFilial
    *
    *           <p>
    *           Insere o serial vindo da transferência no Pedido vinculado para a OutraEmpresa
    *           </p>
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   void insereSerialPedidoOutraFilial(TransferenciaEstoque transferenciaEstoqueOutraFilial);

   /**
    *
    * @param solicitacoesRemessa
    *
    *           <p>
    *           Baixa o estoque no SOLICITANTE para geração posterior do Pedido para ele mesmo.
    *           </p>
    */
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   void baixaEstoquePedidoOutraFilial(SolicitacaoRemessa solicitacoesRemessa);

   /**
    * Lista de <code>SolicitacaoRemessas</code> para a transferenciaEstoque.
    *
    * @param idTransferenciaEstoque
    *
    * @return
    */
   @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
   List<SolicitacaoRemessa> buscaSolicitacoesPelaTransferencia(Long idTransferenciaEstoque);

   /**
    *
    * Baixa a reserva na origem para um item filho.
    *
    * @param solicitacaoRemessa
    */
   @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
   void baixaReservaParaItemVendaLocal(final SolicitacaoRemessa solicitacaoRemessa);

   /**
    *
    * @param id
    *
    * @return
    */
   @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
   boolean transferenciaVinculadaAPedido(final Long id);

   /**
    * Recupera <code>true</code> se o pedido está vinculado a pedido faturado.
    *
    * @param id
    *
    * @return
    */
   @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
   boolean isTransferenciaVinculadaAPedidoFaturado(final Long id);

   /**
    * Takes the whole collection and returns one code list; buscaCodigoPedido is the form for a
    * single transfer item.
    */
   @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
   List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> listaSolicitacaoRemessa);

   /**
    * Método para buscar o codigo do pedido.
    *
    * @param transferenciaEstoqueItem
    */
   @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
   Integer buscaCodigoPedido(TransferenciaEstoqueItem transferenciaEstoqueItem);

}
