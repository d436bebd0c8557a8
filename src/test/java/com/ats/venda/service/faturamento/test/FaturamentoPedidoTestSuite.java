/*
 * Groups PedidoItemEstoqueServiceTest and FaturamentoPedidoServiceIntegrationTest into one JUnit 3
 * suite, exposed through the static suite() method.
 */
package com.ats.venda.service.faturamento.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FaturamentoPedidoTestSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for com.ats.venda.service.faturamento.test");
		suite.addTestSuite(PedidoItemEstoqueServiceTest.class);
		suite.addTestSuite(FaturamentoPedidoServiceIntegrationTest.class);
		return suite;
	}

}
