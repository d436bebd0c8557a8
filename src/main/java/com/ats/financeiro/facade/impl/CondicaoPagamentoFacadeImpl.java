/*
 * Orders the installments of a payment condition by handing the collection to the BO inherited
 * from the generic cadastro facade, after logging the input at debug level.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CondicaoPagamentoFacade;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CondicaoPagamentoFacadeImpl<Pojo extends CondicaoPagamento> extends GenericCadastroFacade<Pojo> implements CondicaoPagamentoFacade<Pojo>
{
   private static final Logger logger = Logger.getLogger(CondicaoPagamentoFacadeImpl.class);

   @Override
   public Collection<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas)
   {
      logger.debug(new StringBuilder("Entrando em ordenaParcelas(").append(parcelas).append(")").toString());
      // The inherited BO is cast to CondicaoPagamentoBO on each call, so a BO of another type
      // fails here with ClassCastException.
      return ((CondicaoPagamentoBO)getBo()).ordenaParcelas(parcelas);
   }
}
