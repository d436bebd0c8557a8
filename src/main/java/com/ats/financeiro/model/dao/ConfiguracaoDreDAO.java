package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.ConfiguracaoDRE;
import com.ats.framework.model.dao.DAO;

/**
 * Interface de acesso a dados para a entidade ConfiguracaoDRE.
 */
public interface ConfiguracaoDreDAO<Pojo extends ConfiguracaoDRE> extends DAO<Pojo, Long> {

   /**
    * The configuration is looked up per Filial.
    */
   Pojo buscaConfiguracao(Filial filial);
}
