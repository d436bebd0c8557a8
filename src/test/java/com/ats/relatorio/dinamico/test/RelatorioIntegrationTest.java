/*
 * Integration test case on BaseTestCase whose one test method runs no checks of its own.
 */
package com.ats.relatorio.dinamico.test;

public class RelatorioIntegrationTest extends BaseTestCase {

	public RelatorioIntegrationTest() {
		super();
	}

	public void testRelatorio() {
	}
	
}
