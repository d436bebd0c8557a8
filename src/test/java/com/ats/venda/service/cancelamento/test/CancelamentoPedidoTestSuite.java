/*
 * Groups the cancellation test classes into one JUnit 3 suite so they run together through the
 * static suite() method.
 */
package com.ats.venda.service.cancelamento.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class CancelamentoPedidoTestSuite {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for com.ats.venda.service.cancelamento.test");
		suite.addTestSuite(CancelamentoDinheiroPedidoServiceTest.class);
		suite.addTestSuite(CancelamentoPedidoServiceTest.class);
		suite.addTestSuite(AbstractCancelamentoFinanciamentoPedidoServiceTest.class);
		suite.addTestSuite(CancelamentoConvenioPedidoServiceTest.class);
		suite.addTestSuite(CancelamentoChequePedidoServiceTest.class);
		// The only suite entry that runs against the real application context rather than mocks.
		suite.addTestSuite(CancelamentoPedidoIntegrationTest.class);
        suite.addTestSuite(CancelamentoReceberPedidoServiceTest.class);
        suite.addTestSuite(CancelamentoDepositoPedidoServiceTest.class);
        suite.addTestSuite(CancelamentoTrocaPedidoServiceTest.class);
		return suite;
	}

}
