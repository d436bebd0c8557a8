package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.model.pojo.Persistent;

import java.util.Date;
import java.util.List;

public interface ReservaEstoqueService {

   /**
    * Retorna a lista de reservas para a solicitação de remessa.
    * @param solicitacao
    * @param filial
    * @return
    */
   List<ReservaEstoque> retornaListaReservaEstoque(final Persistent solicitacao, final Filial filial);

   /**
    * Recupera a collection de Reservas de Estoque
    *
    * @param idOrigem
    * @param nomeClasseOrigem
    * @return
    */
   List<ReservaEstoque> retornaListaReservaEstoque(final Long idOrigem, final String nomeClasseOrigem);

   /**
    * Recupera a collection de Reservas de Estoque para uma Filial específica.
    * 
    * @param idOrigem
    * @param nomeClasseOrigem
    * @param filialDeterminada
    * @return
    */
   List<ReservaEstoque> retornaListaReservaEstoque(final Long idOrigem, final String nomeClasseOrigem, final Filial filialDeterminada);

   /**
    * Overload taking the origin entity; the other criarReserva overload takes a list of product
    * ids instead.
    */
   public void criarReserva(SolicitacaoRemessa solicitacao, Persistent entidadeOrigem);

   public String criaObservacao(Persistent entidadeOrigem, Filial filial);

   public void criarReserva(SolicitacaoRemessa solicitacao, List<Long> listaProdutos);

   public void excluirReservaSolicitacaoItem(ReservaEstoque reservaEstoqueSelecionado);

   /**
    * Takes both item and grade, so the reservation is written off per grade, for the given filial
    * and origin entity.
    */
   public void baixaReserva(final Item item, final RelacionamentoGrade grade, final Date data, final Filial filial, final Persistent entidadeOrigem, final Double quantidade, final String numeroDocumento);

   public void flush();

   /**
    * Identified by origin id and entity name, the same key used by the two-argument
    * retornaListaReservaEstoque.
    */
   public void excluiBaixaReservaEstoque(final Long idOrigem, final String nomeEntidadeOrigem, final Filial filial);
}
