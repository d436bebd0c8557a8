/*
 * Fills a SemSaidaSintegra record and passes it, with the expected line EXEMPLO, to the inherited
 * assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.sintegra.model.pojo.auxiliar.SemSaidaSintegra;

public class SemSaidaSintegraTest extends AbstractRegistroSintegraTest<SemSaidaSintegra> {
  /**
   * This line has the same shape as the entries record but starts with 88SMS, and its message
   * contains the non-ASCII letter í.
   */
  private static final String EXEMPLO = "88SMS88613922000972Sem Movimento de Saídas                                                                                    ";

  @Override
  public void testGeracao() {
    SemSaidaSintegra dado = new SemSaidaSintegra();
    dado.setCnpj(88613922000972L);
    dado.setMensagem("Sem Movimento de Saídas");
    dado.setBrancos("");
    this.assertGeracao(EXEMPLO, dado);
  }
}
