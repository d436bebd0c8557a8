/*
 * Fills a SemEntradaSintegra record and passes it, with the expected line EXEMPLO, to the
 * inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.sintegra.model.pojo.auxiliar.SemEntradaSintegra;

public class SemEntradaSintegraTest extends AbstractRegistroSintegraTest<SemEntradaSintegra> {
  /**
   * The line holds 88SME, the CNPJ, then the message padded right with blanks.
   */
  private static final String EXEMPLO = "88SME88613922000972Sem Movimento de Entradas                                                                                  ";

  @Override
  public void testGeracao() {
    SemEntradaSintegra dado = new SemEntradaSintegra();
    dado.setCnpj(88613922000972L);
    dado.setMensagem("Sem Movimento de Entradas");
    dado.setBrancos("");
    this.assertGeracao(EXEMPLO, dado);
  }
}
