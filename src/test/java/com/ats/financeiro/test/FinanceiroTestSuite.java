/*
 * Builds one JUnit 3 suite that gathers the financeiro module's BO, DAO, util and service test
 * suites so a runner can execute them together.
 */
package com.ats.financeiro.test;

import com.ats.financeiro.model.bo.test.FinanceiroModelBOTestSuite;
import com.ats.financeiro.model.dao.test.FinanceiroModelDAOTestSuite;
import com.ats.financeiro.model.util.test.FinanceiroModelUtilTestSuite;
import com.ats.financeiro.service.impl.test.FinanceiroServiceTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FinanceiroTestSuite {

        public static Test suite() {
                // The name is only a display label, and the marker keeps Eclipse from
                // externalizing it for translation.
                TestSuite suite = new TestSuite("Test for com.ats.financeiro.test"); //$NON-NLS-1$
                //$JUnit-BEGIN$
                suite.addTest(FinanceiroModelBOTestSuite.suite());
                suite.addTest(FinanceiroModelDAOTestSuite.suite());
                suite.addTest(FinanceiroModelUtilTestSuite.suite());
                // Added suites run in insertion order, so service tests run after the model-layer
                // suites.
                suite.addTest(FinanceiroServiceTestSuite.suite());
                //$JUnit-END$
                return suite;
        }

}
