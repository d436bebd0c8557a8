/*
 * Groups the four encerramento record tests into one JUnit 3 TestSuite, which suite() builds and
 * returns for a runner. A new record test runs here only if it is added between the JUnit markers.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class Bloco9TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite("Test for com.ats.efd.model.pojo.auxiliar.encerramento.test");
        //$JUnit-BEGIN$

        suite.addTestSuite(Registro9001RegistroEFDTest.class);
        suite.addTestSuite(Registro9900RegistroEFDTest.class);
        suite.addTestSuite(Registro9990RegistroEFDTest.class);
        suite.addTestSuite(Registro9999RegistroEFDTest.class);

        //$JUnit-END$
        return suite;
    }

}
