package com.ats.efd.model.pojo.auxiliar.inventario.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
* Suite com os testes dos POJOS que possuem os dados do Bloco H
* 
*/
public class BlocoHTestSuite {
 
	/**
	 * JUnit 3 entry point. Each test class must be listed here to run with the suite, and they run
	 * in the order added.
	 */
	public static Test suite() {
		
		TestSuite suite = new TestSuite(
				"Test for com.ats.efd.model.pojo.auxiliar.inventario.test");
		
		suite.addTestSuite(RegistroH001RegistroEFDTest.class);
		suite.addTestSuite(RegistroH005RegistroEFDTest.class);
		suite.addTestSuite(RegistroH990RegistroEFDTest.class);
		suite.addTestSuite(RegistroH010RegistroEFDTest.class);
		
		return suite;
	}
	
}
