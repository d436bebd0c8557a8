package com.ats.financeiro.model.bo.test.util;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.BO;

import java.util.Date;

import org.springframework.context.ApplicationContext;

/**
 * Builds test Pagamento objects that borrow the first CondicaoPagamento found through the
 * condicaoPagamentoBO bean and are dated at creation.
 */
public class PagamentoTestUtil {

   public static Pagamento criaPagamentoTeste(final ApplicationContext context, final Double valor) {

      final Pagamento pagamento = new Pagamento();

      // Requires at least one persisted CondicaoPagamento; with none, next() throws
      // NoSuchElementException.
      pagamento.setCondicaoPagamento(getCondicaoPagamentoBO(context).buscaTodos().iterator().next());
      pagamento.setData(new Date());

      return pagamento;
   }

   public static BO<CondicaoPagamento> getCondicaoPagamentoBO(final ApplicationContext context) {
      return (BO<CondicaoPagamento>) context.getBean("condicaoPagamentoBO");
   }
}
