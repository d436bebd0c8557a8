/*
 * Builds one EstoqueSTSintegra record from fixed sample values and passes it, with the expected
 * fixed-width line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.EstoqueSTSintegra;

import java.math.BigDecimal;

public class EstoqueSTSintegraTest extends AbstractRegistroSintegraTest<EstoqueSTSintegra> {
  /**
   * The line reads 88STES, the CNPJ, the date as 20110803, the product code padded right with
   * blanks, quantity 123.456 as 0000000123456 (three decimals), then both ICMS values in cents
   * with leading zeros.
   */
  private static final String EXEMPLO = "88STES8861392200097220110803000234        0000000123456000000009876000000010537                                               "; 

  @Override
  public void testGeracao() {
    EstoqueSTSintegra dado = new EstoqueSTSintegra();
    dado.setCnpj(88613922000972L);
    dado.setDataInventario(DateUtil.stringParaData("03/08/2011"));
    dado.setCodigoProduto("000234");
    dado.setQuantidade(new BigDecimal("123.456"));
    dado.setValorIcmsST(new BigDecimal("98.76"));
    dado.setValorIcmsOperacaoPropria(new BigDecimal("105.37"));
    dado.setBrancos("");
    this.assertGeracao(EXEMPLO, dado);
  }
}
