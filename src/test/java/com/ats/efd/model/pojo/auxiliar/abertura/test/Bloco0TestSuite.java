package com.ats.efd.model.pojo.auxiliar.abertura.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Classe de suíte de testes da pacote em questão.
 *
 */
public class Bloco0TestSuite {
	
	/**
	 * Teste de suite.
	 * @return o teste da suite.
	 */
	public static Test suite() {
		// JUnit 3 suite. Only the test classes added below run through it, so a new register test
		// must also be listed here.
		TestSuite suite = new TestSuite(
				"Test for com.ats.efd.model.pojo.auxiliar.abertura.test"); //$NON-NLS-1$
		
		suite.addTestSuite(Registro0000RegistroEFDTest.class);
		suite.addTestSuite(Registro0001RegistroEFDTest.class);
		suite.addTestSuite(Registro0005RegistroEFDTest.class);
		suite.addTestSuite(Registro0100RegistroEFDTest.class);
		suite.addTestSuite(Registro0190RegistroEFDTest.class);
		suite.addTestSuite(Registro0200RegistroEFDTest.class);
		suite.addTestSuite(Registro0990RegistroEFDTest.class);
		
		return suite;
	}

}
