/*
 * Groups the four generation tests for the closing records 9001, 9900, 9990 and 9999 into one
 * JUnit 3 suite, which is returned by the static suite method that JUnit runners look up by name.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class Bloco9EFDContribuicaoTestSuite 
{
	public static Test suite() 
	{
		TestSuite suite = new TestSuite("Test for com.ats.efd.model.pojo.auxiliar.encerramento.test");

		suite.addTestSuite(Registro9001RegistroEFDContribuicaoTest.class);
		suite.addTestSuite(Registro9900RegistroEFDContribuicaoTest.class);
		suite.addTestSuite(Registro9990RegistroEFDContribuicaoTest.class);
		suite.addTestSuite(Registro9999RegistroEFDContribuicaoTest.class);
		
				
		return suite;
	}
}
