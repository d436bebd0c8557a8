/*
 * Checks EstadoBOImpl.inscricaoEstadualValida state by state on a bare instance. Each valid state
 * registration is paired with an invalid one, mostly differing only in the final digit.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.EstadoBOImpl;
import com.ats.basico.model.pojo.Estado;

import junit.framework.TestCase;

public class EstadoBOTest extends TestCase {

	EstadoBOImpl<Estado> estadoBO;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		estadoBO = new EstadoBOImpl<Estado>();
	}

	public void testInscricaoEstadualValida() {

		// AP
		assertTrue( estadoBO.inscricaoEstadualValida("AP", "030123459") );
		assertFalse( estadoBO.inscricaoEstadualValida("AP", "030123450") );
		
		// SP
		assertTrue(estadoBO.inscricaoEstadualValida("SP", "110042490114"));
		// SP must accept the same number with dots, so separators are removed before validation.
		assertTrue(estadoBO.inscricaoEstadualValida("SP", "110.042.490.114"));
		assertFalse(estadoBO.inscricaoEstadualValida("SP", "110.042.490.115"));

		// MG
		assertTrue( estadoBO.inscricaoEstadualValida("MG", "4336864860098") );
		// The rejected MG number has 12 digits, while the accepted one has 13.
		assertFalse( estadoBO.inscricaoEstadualValida("MG", "062030790400") );
		
		// TO
		assertTrue( estadoBO.inscricaoEstadualValida("TO", "29024460438") );
		assertFalse( estadoBO.inscricaoEstadualValida("TO", "29024460439") );
		// TO must accept both an 11-digit and a 9-digit form.
		assertTrue( estadoBO.inscricaoEstadualValida("TO", "294460438") );
		assertFalse( estadoBO.inscricaoEstadualValida("TO", "294460439") );
	}
	
}
