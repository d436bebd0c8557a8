/*
 * Collects this package's record-generation test classes into one JUnit 3 TestSuite, which runners
 * obtain through the static suite() method.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class RegistroSintegraTestSuite {

  /**
   * JUnit 3 runners find this public static method by name. Each addTestSuite call adds every test
   * method of the given class, and the tests run in the order they were added.
   */
  public static Test suite() {
    // The name only labels the suite in runner output.
    TestSuite suite = new TestSuite("Test for com.ats.sintegra.model.pojo.auxiliar.test");
    //$JUnit-BEGIN$
    suite.addTestSuite(NotaFiscalIpiSintegraTest.class);
    suite.addTestSuite(NotaFiscalProdutoSintegraTest.class);
    suite.addTestSuite(SubstituicaoTributariaSintegraTest.class);
    suite.addTestSuite(NotaFiscalSintegraTest.class);
    suite.addTestSuite(TotalizacaoSintegraTest.class);
    suite.addTestSuite(CupomFiscalItemSintegraTest.class);
    suite.addTestSuite(MestreEstabelecimentoSintegraTest.class);
    suite.addTestSuite(CupomFiscalMestreSintegraTest.class);
    suite.addTestSuite(CupomFiscalResumoMensalSintegraTest.class);
    suite.addTestSuite(DadoComplementarInformanteSintegraTest.class);
    suite.addTestSuite(InventarioSintegraTest.class);
    suite.addTestSuite(CupomFiscalAnaliticoSintegraTest.class);
    suite.addTestSuite(NotaFiscalServicoTransporteSintegraTest.class);
    suite.addTestSuite(CodigoProdutoSintegraTest.class);
    suite.addTestSuite(CupomFiscalResumoDiarioSintegraTest.class);
    suite.addTestSuite(GnreSintegraTest.class);
    suite.addTestSuite(SemEntradaSintegraTest.class);
    suite.addTestSuite(EstoqueSTSintegraTest.class);
    //$JUnit-END$
    return suite;
  }
}
