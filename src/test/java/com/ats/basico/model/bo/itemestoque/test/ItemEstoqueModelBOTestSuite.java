/*
 * Collects this package's JUnit 3 test classes into one suite. addTestSuite gathers the test
 * methods of each class, and the classes are added in the order listed, ending with
 * ProdutoBOGetPrecoTest.
 */
package com.ats.basico.model.bo.itemestoque.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ItemEstoqueModelBOTestSuite
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for com.ats.basico.model.bo.itemestoque.test");
		//$JUnit-BEGIN$

		suite.addTestSuite(RelacionamentoGradeBOIntegrationTest.class);
		suite.addTestSuite(FormulaBOIntegrationTest.class);
		suite.addTestSuite(ComplementoProdutoBOIntegrationTest.class);
		suite.addTestSuite(ItemBOIntegrationTest.class);
		suite.addTestSuite(GradeBOIntegrationTest.class);
		suite.addTestSuite(ProdutoBOIntegrationTest.class);
		suite.addTestSuite(ProdutoBOGetPrecoTest.class);

		//$JUnit-END$
		return suite;
	}
}
