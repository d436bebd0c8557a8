/*
 * Builds unsaved PagamentoConvenio fixtures: a payment of 100 dated today by DateUtil, tied to a
 * new active, unblocked ConvenioFinanceiro with TESTE placeholders and a Juridica person type.
 */
package com.ats.financeiro.model.bo.test.util;

import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.framework.util.DateUtil;

public class PagamentoConvenioTestUtil {

   /**
    * Private so that only the static factories are used.
    */
   private PagamentoConvenioTestUtil() {
      // constructor privado para impedir instanciação desta classe utilitária
   }

   public static PagamentoConvenio criaPagamentoConvenio() {

      final PagamentoConvenio pcv = new PagamentoConvenio();
      pcv.setConvenio(criaConvenio());
      pcv.setMatricula("TESTE");
      pcv.setConveniado("TESTE");
      pcv.setData(DateUtil.getDataAtual());
      pcv.setValor(100d);

      return pcv;
   }

   /**
    * Returns a new convenio on each call, so payments from separate criaPagamentoConvenio calls
    * never share one.
    */
   public static ConvenioFinanceiro criaConvenio() {

      final ConvenioFinanceiro cf = new ConvenioFinanceiro();
      cf.setCodigo("TESTE");
      cf.setNome("TESTE");
      cf.setAtivo(Boolean.TRUE);
      cf.setBloqueado(Boolean.FALSE);
      cf.setIntermediadorAtivo(Boolean.TRUE);
      cf.setApelido("TESTE");

      cf.setTipoPessoa(new Juridica());

      return cf;
   }
}
