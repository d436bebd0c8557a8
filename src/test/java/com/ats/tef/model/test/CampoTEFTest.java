/*
 * Tests both directions of CampoTEF's line format "TTT-SSS = content". parse splits a line into a
 * numeric type code, a sequence number and the text after "= ", and toString rebuilds the line
 * with three-digit zero padding.
 */
package com.ats.tef.model.test;

import com.ats.tef.model.CampoTEF;

import java.text.ParseException;

import junit.framework.TestCase;

public class CampoTEFTest extends TestCase {
	public void testParse() throws NullPointerException, ParseException {
		CampoTEF campoTEF=CampoTEF.parse("001-002 = Teste 123");
		assertEquals(1,campoTEF.getCodigoTipo());
		assertEquals(2,campoTEF.getSequencia());
		assertEquals("Teste 123",campoTEF.getConteudo());
		
		campoTEF=CampoTEF.parse("030-019 = Esta linha é blah blah blah");
		assertEquals(30,campoTEF.getCodigoTipo());
		assertEquals(19,campoTEF.getSequencia());
		assertEquals("Esta linha é blah blah blah",campoTEF.getConteudo());
		
		// A line that ends right after "=" yields empty content, not null.
		campoTEF=CampoTEF.parse("001-002 =");
		assertEquals(1,campoTEF.getCodigoTipo());
		assertEquals(2,campoTEF.getSequencia());
		assertEquals("",campoTEF.getConteudo());
		
		// Lines without the numeric "TTT-SSS =" prefix must throw ParseException; fail runs only
		// if parse returns normally.
		try {
			campoTEF=CampoTEF.parse("Spy is sapping my sentry!");
			fail("Aceitou converter um valor indevido: "+campoTEF);
		} catch (ParseException e) {}
		
		try {
			campoTEF=CampoTEF.parse("AAA-BBB = Erro!!");
			fail("Aceitou converter um valor indevido: "+campoTEF);
		} catch (ParseException e) {}
	}
	
	public void testToString() {
		// The constructor takes raw ints, and 1 and 2 are padded to "001-002" on output.
		CampoTEF campoTEF=new CampoTEF(1,2,"Teste 123");
		assertEquals("001-002 = Teste 123",campoTEF.toString());
		
		campoTEF=new CampoTEF(30,19,"Esta linha é blah blah blah");
		assertEquals("030-019 = Esta linha é blah blah blah",campoTEF.toString());
	}
}
