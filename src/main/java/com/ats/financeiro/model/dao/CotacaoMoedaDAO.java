package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.dao.DAO;

import java.util.Date;

/**
 * Interface de acesso a dados para a entidade CotacaoMoeda.
 */
public interface CotacaoMoedaDAO<Pojo extends CotacaoMoeda> extends DAO<Pojo, Long> {

   /**
    * Looks up the currency's rate preceding the given date.
    */
   Pojo buscaCotacaoMoedaAnterior(Moeda moeda, Date data);
}
