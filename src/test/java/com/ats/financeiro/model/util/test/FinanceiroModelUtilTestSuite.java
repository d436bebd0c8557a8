/*
 * JUnit 3 suite that runs the fine, receivables parameter and interest test classes together under
 * one suite name.
 */
package com.ats.financeiro.model.util.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FinanceiroModelUtilTestSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite( "Test for com.ats.financeiro.model.util.test" );
		suite.addTestSuite( CalculaMultaUtiltest.class );
		// Unlike the other two classes, which extend TestCase directly, this one needs the Spring
		// application context from BaseTestCase.
		suite.addTestSuite( ParametroContasReceberIntegrationTest.class );
		suite.addTestSuite( CalculaJurosUtiltest.class );
		return suite;
	}

}
