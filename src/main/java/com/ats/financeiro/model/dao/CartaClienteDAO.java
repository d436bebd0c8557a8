package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * DAO da Carta para Cliente.
 *
 */
public interface CartaClienteDAO<Pojo extends CartaCliente> extends DAO<Pojo, Long> {

   /**
    * Returns the letter's content for the given id as a String.
    */
   String carregaJson(Long id);

   /**
    * Retorna as cartas ativas cadastradas no sistema.
    *
    * @return Retorna uma List.
    */
   List<Pojo> buscaAtivos();

   /**
    * Retorna todas as cartas de cobranca cadastradas no sistema.
    *
    * @return Retorna uma Collection.
    */
   Collection<Pojo> buscaCobranca();

   /**
    * Retorna somente cartas de modelo cadastradas no sistema.
    *
    * @return Retorna uma Collection.
    */
   Collection<Pojo> buscaSimples();

   /**
    * Takes and returns the base CartaCliente rather than Pojo, unlike the other methods.
    */
   CartaCliente atualiza(CartaCliente carta);
}
