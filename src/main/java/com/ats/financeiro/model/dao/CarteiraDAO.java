package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.dao.DAO;

/**
 * Interface de acesso a dados para a entidade Carteira.
 */
public interface CarteiraDAO<Pojo extends Carteira> extends DAO<Pojo, Long> {

   /**
    * Duplicate-code check for the given wallet.
    */
   boolean isCodigoRepetido(Pojo carteira);
}
