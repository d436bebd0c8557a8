/*
 * Builds a JUnit 3 suite that groups the report integration test classes so they run together in
 * the order they are added. Each added class contributes its public test-prefixed methods.
 */
package com.ats.relatorio.dinamico.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class RelatorioTestSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite("Teste para com.ats.relatorio.dinamico.test"); //$NON-NLS-1$
		//$JUnit-BEGIN$
		suite.addTestSuite(LayoutPrinterImplIntegrationTest.class);
		suite.addTestSuite(RelatorioDAOIntegrationIntegrationTest.class);
		suite.addTestSuite(RelatorioIntegrationTest.class);
		suite.addTestSuite(RelatorioFacadeIntegrationTest.class);
		suite.addTestSuite(LayoutLoaderImplIntegrationTest.class);
		//$JUnit-END$
		return suite;
	}

}
