/*
 * Runs BaseTestCase's setup with an empty test, so it passes whenever that setup succeeds.
 */
package com.ats.basico.model.bo.test;

import com.ats.framework.test.BaseTestCase;

public class MapeamentoIntegrationTest extends BaseTestCase {

	
	public void testMapeamento() {
	}
	
}
