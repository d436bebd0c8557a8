package com.ats.caixa.test;

import com.ats.caixa.model.bo.movimento.test.MovimentoCaixaBOIntegrationTest;
import com.ats.caixa.model.bo.movimento.test.SubCaixaDAOIntegrationTest;
import com.ats.caixa.service.consulta.test.RelatorioLivroCaixaServiceIntegrationTest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Classe que organiza os testes
 */
public class CaixaTestSuite {

	/**
	 * Método principal para definir os testes que serão executados
	 *
	 * @return testes que serão executados
	 */
	public static Test suite() {
		// Runs the three caixa integration tests in the order they are added. A new test class
		// runs here only after it is added to this list.
		TestSuite suite = new TestSuite("Test for com.ats.caixa.test");
		suite.addTestSuite(MovimentoCaixaBOIntegrationTest.class);
		suite.addTestSuite(SubCaixaDAOIntegrationTest.class);
		suite.addTestSuite(RelatorioLivroCaixaServiceIntegrationTest.class);
		return suite;
	}

}
