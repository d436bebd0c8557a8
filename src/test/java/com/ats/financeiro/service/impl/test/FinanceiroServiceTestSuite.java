/*
 * Builds one JUnit 3 suite that runs the ten test classes listed below, in the order they are
 * added.
 */
package com.ats.financeiro.service.impl.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FinanceiroServiceTestSuite
{
    public static Test suite()
    {
        // The string passed here is only the suite's display name.
        TestSuite suite = new TestSuite("Test for com.ats.financeiro.service.impl.test");
        //$JUnit-BEGIN$
        suite.addTestSuite(FinanciamentoCancelamentoServiceTest.class);
        suite.addTestSuite(PagamentoConvenioCancelamentoServiceTest.class);
        suite.addTestSuite(TransferenciaDocumentoServiceTest.class);
        suite.addTestSuite(PagamentoConvenioServiceTest.class);
        suite.addTestSuite(ConvenioPagamentoCancelamentoIntegrationTest.class);
        suite.addTestSuite(LiquidacaoDocumentoServiceIntegrationTest.class);
        suite.addTestSuite(DocumentoPagamentoServiceTest.class);
        suite.addTestSuite(PagamentoCancelamentoServiceTest.class);
        suite.addTestSuite(PagamentoFinanciamentoServiceTest.class);
        suite.addTestSuite(FinanciamentoPagamentoCancelamentoIntegrationTest.class);
        //$JUnit-END$
        return suite;
    }

}
