/*
 * Bundles the three Sintegra service test classes into one JUnit 3 suite so they run together.
 */
package com.ats.sintegra.model.service.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Suite de testes de servico de Sintegra
 *
 */
public class SintegraServiceTestSuite {

    /**
     * JUnit 3 runners look up this static suite() method by convention.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for com.ats.sintegra.model.service.test");
        //$JUnit-BEGIN$
        suite.addTestSuite(RegistroSintegraServiceTest.class);
        suite.addTestSuite(ArquivoSintegraServiceTest.class);
        suite.addTestSuite(RegistroSintegraParserServiceTest.class);
        //$JUnit-END$
        return suite;
    }

}
