/*
 * Groups the JUnit 3 test classes for block C records into one suite, which a runner executes
 * through the static suite method.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class BlocoCTestSuite {

	/**
	 * Suite para unidades de teste do pacote.
	 * 
	 * @return {@link Test} Suite com os teste para validar a classe desejada.
	 */
	public static Test suite() {
		// The string is only the suite's display name; it names the test package rather than any
		// single class.
		TestSuite suite = new TestSuite("Test for com.ats.efd.model.pojo.auxiliar.mercadoria.test");
		// $JUnit-BEGIN$
		suite.addTestSuite(RegistroC001RegistroEFDTest.class);
		// Each addTestSuite call adds the test methods of that class, and the suite runs them in
		// the order listed, C001 first and C990 last.
		suite.addTestSuite(RegistroC116RegistroEFDTest.class);
		suite.addTestSuite(RegistroC400RegistroEFDTest.class);
		suite.addTestSuite(RegistroC405RegistroEFDTest.class);
		suite.addTestSuite(RegistroC410RegistroEFDTest.class);
		suite.addTestSuite(RegistroC420RegistroEFDTest.class);
		suite.addTestSuite(RegistroC425RegistroEFDTest.class);
		suite.addTestSuite(RegistroC460RegistroEFDTest.class);
		suite.addTestSuite(RegistroC470RegistroEFDTest.class);
		suite.addTestSuite(RegistroC490RegistroEFDTest.class);
		suite.addTestSuite(RegistroC495RegistroEFDTest.class);
		suite.addTestSuite(RegistroC800RegistroEFDTest.class);
		suite.addTestSuite(RegistroC850RegistroEFDTest.class);
		suite.addTestSuite(RegistroC860RegistroEFDTest.class);
		suite.addTestSuite(RegistroC890RegistroEFDTest.class);
		suite.addTestSuite(RegistroC990RegistroEFDTest.class);
		// $JUnit-END$
		return suite;
	}
}
