/*
 * Checks how CSOSN codes map to CST codes on a bare CSOSNBOImpl with no collaborators, for given
 * rate and base values. testConverteParaCST lists each expected pair, and a helper passes the
 * values on to converteParaCST.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.CSOSNBOImpl;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class CSOSNBOTest extends TestCase {

	private CSOSNBOImpl<CSOSN> bo;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		bo = new CSOSNBOImpl<CSOSN>();
	}

	public void testConverteParaCST() {
		BigDecimal zero = BigDecimal.ZERO;
		BigDecimal cem = BigDecimalUtil.CEM;
		BigDecimal dezoito = new BigDecimal("18.00");
		BigDecimal cinquenta = new BigDecimal("50.00");
		
		// 101
		assertConverteParaCST("101", "000", dezoito, cem);
		// With rate 18.00, CSOSN "101" gives "000" at a base of 100 and "020" at a base of 50.00,
		// so the base value alone decides between the two codes.
		assertConverteParaCST("101", "020", dezoito, cinquenta);
		
		// 103
		assertConverteParaCST("103", "000", dezoito, cem);
		assertConverteParaCST("103", "020", dezoito, cinquenta);
		// With both values zero, "103" gives "040" instead of "000" or "020".
		assertConverteParaCST("103", "040", zero, zero);
		
		//201
		assertConverteParaCST("201", "010", dezoito, cem);
		
		//2101
		assertConverteParaCST("2101", "200", dezoito, cem);
		
		//2103
		assertConverteParaCST("2103", "240", zero, zero);
	}
	
	/**
	 * The helper takes the rate before the base, but converteParaCST receives the base before the
	 * rate, so keep that order if either signature changes.
	 */
	private void assertConverteParaCST(String csosn, String cstEsperado, BigDecimal aliquota, BigDecimal base) {
		assertEquals( cstEsperado, bo.converteParaCST(csosn, base, aliquota) );
	}

}
