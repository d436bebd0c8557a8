/*
 * Registration facade for currency quotes with two extra lookups. It lists all currencies through
 * a separately injected Moeda BO, and it finds the quote of one currency on one date through the
 * inherited BO, prepared for display. The Moeda BO must be set before listarMoedas, or its getter
 * throws ConfigurationException.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CotacaoMoedaCadastroFacade;
import com.ats.financeiro.model.bo.CotacaoMoedaBO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public class CotacaoMoedaCadastroFacadeImpl<Pojo extends CotacaoMoeda> extends GenericCadastroFacade<Pojo> implements CotacaoMoedaCadastroFacade<Pojo>
{
   private BO<Moeda> moedaBO;

   @Override
   public Collection<Moeda> listarMoedas()
   {
      return getMoedaBO().buscaTodos();
   }
   
   public BO<Moeda> getMoedaBO()
   {
      if (moedaBO == null)
      {
         throw new ConfigurationException("BO de Moeda não configurado.");
      }
      return moedaBO;
   }
   
   public void setMoedaBO(BO<Moeda> moedaBO)
   {
      this.moedaBO = moedaBO;
   }
   
   @Override
   public Pojo buscaPorMoedaData(Pojo pojo)
   {
      try
      {
         // Only the currency and date of the given pojo form the search key; its other fields play
         // no part in the lookup.
         Pojo pj = getCotacaoMoedaBO().buscaPorMoedaData(pojo.getMoeda(), pojo.getData());
         return  preprocessaParaExibicao(pj);
      }
      catch (Throwable e)
      {
         // Any failure from the lookup or from display preparation is rethrown as FacadeException,
         // with messages from the translator.
         throw new FacadeException(getTranslator().toStringArray(e), e);
      }
   }

   protected CotacaoMoedaBO<Pojo> getCotacaoMoedaBO()
   {
      return (CotacaoMoedaBO) getBo();
   }
}
