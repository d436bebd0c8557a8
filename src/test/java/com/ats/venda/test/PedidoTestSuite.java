/*
 * Groups the sales-context JUnit 3 tests into one suite, running the configuration sub-suite, the
 * DAO integration test, the invoicing sub-suite and the validation sub-suite in that order.
 */
package com.ats.venda.test;

import com.ats.venda.model.dao.test.PedidoDAOIntegrationTest;
import com.ats.venda.service.config.test.PedidoConfigurationTestSuite;
import com.ats.venda.service.faturamento.test.FaturamentoPedidoTestSuite;
import com.ats.venda.service.validation.test.VendaValidationTesteSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
*
* TesteSuite para os testes de unidade e integração de todo o contexto de vendas.
*/
public class PedidoTestSuite
{

	public static Test suite()
	{
		TestSuite suite = new TestSuite( "Test for com.ats.venda.test" );

		suite.addTest( PedidoConfigurationTestSuite.suite() );
		// addTestSuite builds the suite from the test class itself, while the other three entries
		// come from their own suite() factories.
		suite.addTestSuite( PedidoDAOIntegrationTest.class );
		suite.addTest( FaturamentoPedidoTestSuite.suite() );
		suite.addTest( VendaValidationTesteSuite.suite() );

		return suite;
	}

}
