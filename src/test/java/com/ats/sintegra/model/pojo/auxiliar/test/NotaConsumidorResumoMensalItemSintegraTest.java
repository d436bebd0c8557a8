/*
 * Fills a NotaConsumidorResumoMensalItemSintegra record for one product and passes it, with the
 * expected line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.model.util.AnoMesUtil;
import com.ats.sintegra.model.pojo.auxiliar.NotaConsumidorResumoMensalItemSintegra;

import java.math.BigDecimal;

public class NotaConsumidorResumoMensalItemSintegraTest extends AbstractRegistroSintegraTest<NotaConsumidorResumoMensalItemSintegra> {
  /**
   * The line begins with 61R, the month as 062014 and the product code padded with blanks.
   * Quantity 5 appears as 5000 (three decimals), and rate 18 appears as 1800 just before the
   * trailing blanks.
   */
  private static final String EXEMPLO = "61R06201400000058      0000000005000000000000001500000000000000150001800                                                      "; 
  @Override
  public void testGeracao() {
    NotaConsumidorResumoMensalItemSintegra dado = new NotaConsumidorResumoMensalItemSintegra();
    dado.setAnoMes(AnoMesUtil.criaMesAno("06/2014"));
    dado.setCodigoProduto("00000058");
    dado.setQuantidade(new BigDecimal(5));
    dado.setValorTotal(150D);
    dado.setBaseICMS(150D);
    dado.setAliquota(18D);

    this.assertGeracao(EXEMPLO, dado);
  }
}
