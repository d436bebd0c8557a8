/*
 * Fills a NotaFiscalConsumidorSintegra record covering numbers 154 to 255 and passes it, with the
 * expected line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalConsumidorSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

public class NotaFiscalConsumidorSintegraTest extends AbstractRegistroSintegraTest<NotaFiscalConsumidorSintegra> {
  /**
   * No CNPJ or registration is set, so blanks follow 61. Next come date 20091103, model 02, series
   * D followed by blanks, 000154 and 000255. Values are in cents (3000 as 300000, 45 as 4500), and
   * the rate appears as 1800.
   */
  private static final String EXEMPLO =
    "61                            2009110302D    00015400025500000003000000000000250000000000004500000000000000000000000000001800 ";

  @Override
  public void testGeracao() {
    NotaFiscalConsumidorSintegra dado = new NotaFiscalConsumidorSintegra();
    dado.setDataEmissao(DateUtil.stringParaData("03/11/2009"));
    dado.setModelo(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_VENDA_CONSUMIDOR);
    dado.setSerie("D");
    dado.setSubSerie("");
    dado.setNumeroInicial(154);
    dado.setNumeroFinal(255);
    dado.setValorTotal(3000D);
    dado.setBaseICMS(2500D);
    dado.setValorICMS(45D);
    dado.setValorIsentaNaoTributada(0D);
    dado.setValorOutras(0D);
    dado.setAliquota(18D);

    this.assertGeracao(EXEMPLO, dado);
  }
}
