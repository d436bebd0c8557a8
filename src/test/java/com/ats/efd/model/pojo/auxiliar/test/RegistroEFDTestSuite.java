/*
 * Groups the block suites for blocks 0, C, H and 9 into one JUnit 3 suite for this package.
 */
package com.ats.efd.model.pojo.auxiliar.test;

import com.ats.efd.model.pojo.auxiliar.abertura.test.Bloco0TestSuite;
import com.ats.efd.model.pojo.auxiliar.encerramento.test.Bloco9TestSuite;
import com.ats.efd.model.pojo.auxiliar.inventario.test.BlocoHTestSuite;
import com.ats.efd.model.pojo.auxiliar.mercadoria.test.BlocoCTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class RegistroEFDTestSuite {

	public static Test suite() {

		TestSuite suite = new TestSuite("Test for com.ats.efd.model.pojo.auxiliar.test");
		//$JUnit-BEGIN$
		suite.addTest(Bloco0TestSuite.suite());
		// Blocks are added, and so run, in this order: 0, C, H, then 9.
		suite.addTest(BlocoCTestSuite.suite());
		suite.addTest(BlocoHTestSuite.suite());
		suite.addTest(Bloco9TestSuite.suite());
		//$JUnit-END$
		return suite;
	}

}
