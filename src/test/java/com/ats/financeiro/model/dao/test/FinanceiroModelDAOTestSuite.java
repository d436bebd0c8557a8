/*
 * Groups the three financial DAO integration test classes into one JUnit 3 suite.
 */
package com.ats.financeiro.model.dao.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * @see DocumentoDAOIntegrationTest
 * @see LiquidacaoDocumentoDAOIntegrationTest
 *
 */
public class FinanceiroModelDAOTestSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite(
				"Test for com.ats.financeiro.model.dao.test");
		// Classes run in the order added, so the credit insert runs before the other two.
		suite.addTestSuite(CreditoDAOIntegrationTest.class);
		suite.addTestSuite(LiquidacaoDocumentoDAOIntegrationTest.class);
		suite.addTestSuite(DocumentoDAOIntegrationTest.class);
		return suite;
	}

}
