package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Operations on SolicitacaoRemessa: creating reservations and transfers, approving or rejecting
 * selected items, and undoing reservations on a status change.
 */
public interface SolicitacaoRemessaService {

   /**
    * Método para criação da reserva de estoque. Ation ANALISE
    *
    * @param listaSolicitacaoRemessa
    * @param entidadeOrigem
    */
   void criaReservaSolicitacoes(List<SolicitacaoRemessa> listaSolicitacaoRemessa, Persistent entidadeOrigem);

   /**
    * Single-request form of the list overload above; it takes the same origin entity.
    */
   void criaReservaSolicitacoes(SolicitacaoRemessa solicitacaoRemessa, Persistent entidadeOrigem);

   /**
    * Método para criação da reserva de estoque. Ation ANALISE
    *
    * @param listaSolicitacaoRemessa
    * @param entidadeOrigem
    */
   void criaReservaSolicitacoesEstoqueLocal(List<SolicitacaoRemessa> listaSolicitacaoRemessa, Persistent entidadeOrigem);

   /**
    * Método para a criação das transferência de estoque.
    *
    * @param solicitacaoRemessa
    */
   void criaTransferencia(SolicitacaoRemessa solicitacaoRemessa);

   /**
    * Método para a criação das transferência de estoque.
    *
    * @param item
    */
   void criaTransferencia(SolicitacaoRemessaItem item);

   /**
    * Método para a criação da reserva a partir de produtos selecionados pelo usuário (item solicitado pelo FILIAL).
    *
    * @param solicitacaoRemessa
    * @param idsItensSelecionados
    */
   public void criaReservaSolicitacoes(SolicitacaoRemessa solicitacaoRemessa, List<Long> idsItensSelecionados);

   /**
    * Método para a exclusão da reserva a partir de produtos selecionados pelo usuário (item solicitado pelo FILIAL).
    *
    * @param reservaEstoqueSelecionado
    */
   public void excluirReservaSolicitacaoItem(final ReservaEstoque reservaEstoqueSelecionado);

   /**
    * Método para a reprovação dos produtos selecionados pelo usuário (item solicitado pelo FILIAL).
    *
    * @param solicitacaoRemessa
    * @param idsItensSelecionados
    */
   public void reprovaItensSelecionados(SolicitacaoRemessa solicitacaoRemessa, List<Long> idsItensSelecionados);

   /**
    * Método para a aprovacao dos produtos selecionados pelo usuário (item solicitado pelo FILIAL).
    *
    * @param solicitacaoRemessa
    * @param idsItensSelecionados
    */
   public void aprovarItensSelecionados(SolicitacaoRemessa solicitacaoRemessa, List<Long> idsItensSelecionados);

   /**
    * Método chamado na alteração do status da solicitação, como REJEITADO, por exemplo, para desfazer as reservas ligadas ao estoque.
    * Por default define que a quantidade a ser devolvida, é justamente a quantidade movimentado na Reserva.
    *
    * @param solicitacoesRemessa
    * @param idsItensSolVinculado
    */
   public void desfazReservaSolicitacaoRemessa(final Collection<SolicitacaoRemessa> solicitacoesRemessa, final Set<Long> idsItensSolVinculado);

   void exclui(final SolicitacaoRemessa solicitacaoRemessa);

   /**
    * Altera os dados do pedido para inserção manual de seriais.
    * 
    * @param solicitacao
    */
   void alteraManual(SolicitacaoRemessa solicitacao);

   void flush();

}
