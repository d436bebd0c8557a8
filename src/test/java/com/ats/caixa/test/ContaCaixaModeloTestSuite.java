package com.ats.caixa.test;

import com.ats.caixa.model.bo.movimento.test.ContaCaixaBOIntegrationTest;
import com.ats.caixa.service.test.CaixaFunctionDefinitionTest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Testa o pacote de modelo do caixa.
 */
public class ContaCaixaModeloTestSuite {

	/**
	 * Cria o teste suite.
	 * 
	 * @return Teste suite.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for com.ats.caixa.test");
		// Classes run in the order added. Each test method gets its own instance, so no field
		// state is shared.
		suite.addTestSuite(ContaCaixaBOIntegrationTest.class);
		suite.addTestSuite(CaixaFunctionDefinitionTest.class);
		suite.addTestSuite(ContaCaixaBOTestCase.class);
		
		return suite;
	}

}
