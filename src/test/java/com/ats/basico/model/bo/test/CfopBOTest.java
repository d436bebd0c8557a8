/*
 * Checks CFOPBOImpl.saidaParaEntrada on a fresh instance. Exit codes starting 5, 6 or 7 must map
 * to entry codes starting 1, 2 or 3. Entry codes must come back unchanged.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.CFOPBOImpl;
import com.ats.basico.model.pojo.CFOP;

import junit.framework.TestCase;

public class CfopBOTest extends TestCase {

	private CFOPBOImpl<CFOP> bo;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		bo = new CFOPBOImpl<CFOP>();
	}

	public void testSaidaParaEntrada() {
		assertEquals( "1101", bo.saidaParaEntrada("1101") );
		// "5101" becomes "1101": only the first digit changes, and the remaining "101" stays as it
		// was.
		assertEquals( "1101", bo.saidaParaEntrada("5101") );

		assertEquals( "2101", bo.saidaParaEntrada("2101") );
		assertEquals( "2101", bo.saidaParaEntrada("6101") );

		assertEquals( "3101", bo.saidaParaEntrada("3101") );
		assertEquals( "3101", bo.saidaParaEntrada("7101") );
	}
}
