/*
 * Groups the item stock tests into one JUnit 3 suite that can be run as a single unit.
 */
package com.ats.basico.test;

import com.ats.basico.model.bo.itemestoque.test.ItemEstoqueModelBOTestSuite;
import com.ats.basico.model.bo.test.ImpostoProdutoBOIntegrationTest;
import com.ats.basico.model.configuration.test.ParametroRelacionamentoGradeIntegrationTest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ItemEstoqueTestSuite {
	
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for com.ats.basico.test");
		
		// addTest nests the complete suite built by that factory method.
		suite.addTest(ItemEstoqueModelBOTestSuite.suite());
		
		// addTestSuite instead builds a suite from the test methods of the given TestCase class.
		suite.addTestSuite(ImpostoProdutoBOIntegrationTest.class);

		suite.addTestSuite(ParametroRelacionamentoGradeIntegrationTest.class);
		return suite;
	}
	

}
