/*
 * Bundles the two exchange test classes of this package into one named JUnit 3 TestSuite, which
 * runners reach through the static suite() method.
 */
package com.ats.venda.service.validation.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class VendaValidationTesteSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for com.ats.venda.service.validation.test");
		suite.addTestSuite(ComparacaoItemTrocadoServiceTest.class);
		suite.addTestSuite(PagamentoPedidoTrocaValidationServiceTest.class);
		return suite;
	}

}
