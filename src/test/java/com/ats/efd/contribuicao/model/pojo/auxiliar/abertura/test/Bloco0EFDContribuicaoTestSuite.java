/*
 * Groups JUnit 3 test cases for the opening-block records into one named suite, so a runner that
 * calls the static suite() method runs them together.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class Bloco0EFDContribuicaoTestSuite {

    public static Test suite() {

        // The suite name is only a label shown by test runners; the addTestSuite calls below
        // decide which classes run.
        final TestSuite testSuite =
                new TestSuite("Test for com.ats.efd.model.pojo.auxiliar.abertura.test");

        testSuite.addTestSuite(Registro0000RegistroEFDContribuicaoTest.class);
        testSuite.addTestSuite(Registro0001RegistroEFDContribuicaoTest.class);
        testSuite.addTestSuite(Registro0100RegistroEFDContribuicaoTest.class);
        testSuite.addTestSuite(Registro0190RegistroEFDContribuicaoTest.class);
        testSuite.addTestSuite(Registro0200RegistroEFDContribuicaoTest.class);
        testSuite.addTestSuite(Registro0990RegistroEFDContribuicaoTest.class);

        return testSuite;

    }

}
