/*
 * Builds the JUnit 3 suite for the order configuration tests, adding each section's service test
 * and then the aggregate test.
 */
package com.ats.venda.service.config.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class PedidoConfigurationTestSuite {

	/**
	 * Monta uma suite boa.
	 *
	 * @return teste.
	 */
	public static Test suite() {
		final TestSuite suite = new TestSuite("Teste de configuração de pedidos");

		// addTestSuite keeps insertion order, so the four section tests run before the aggregate.
		suite.addTestSuite(PedidoGeralConfigurationServiceTest.class);
		suite.addTestSuite(PedidoVendedorClienteConfigurationServiceTest.class);
		suite.addTestSuite(PedidoFinanceiroConfigurationServiceTest.class);
		suite.addTestSuite(PedidoProdutoEstoqueConfigurationServiceTest.class);

		//Rodar este por último
		suite.addTestSuite(PedidoConfigurationServiceTest.class);

		return suite;
	}
}
