/*
 * Groups the three record-layout tests into one JUnit 3 suite so they can be run together.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class PojoArquivoMercadoriaTestSuite
{
	public static Test suite()
	{
		// The suite name is only a label shown by the test runner.
		TestSuite suite = new TestSuite("Test for com.ats.arquivofiscal.mercadoria.pojo.auxiliar.test");
		suite.addTestSuite(RodapeArquivoMercadoriaTest.class);
		suite.addTestSuite(MercadoriaArquivoMercadoriaTest.class);
		suite.addTestSuite(CabecalhoArquivoMercadoriaTest.class);
		return suite;
	}
}
