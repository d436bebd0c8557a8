/*
 * Checks that return codes 110, 301 and 302 of the NFe service all translate to
 * StatusInternoNFe.DENEGADA, in a JUnit 3 TestCase.
 */
package com.ats.jnfe.applet.server.test;

import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.jnfe.applet.server.impl.NFeGravacaoServiceImpl;

import junit.framework.TestCase;

public class NFeGravacaoServiceTest extends TestCase {

	private ClasseTestada service;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		this.service = new ClasseTestada();
	}

	public void testTraduzStatus() {
		assertEquals(StatusInternoNFe.DENEGADA, service.traduzStatus("110"));
		assertEquals(StatusInternoNFe.DENEGADA, service.traduzStatus("301"));
		assertEquals(StatusInternoNFe.DENEGADA, service.traduzStatus("302"));
	}
	
	/**
	 * Redeclares the protected traduzStatus inside the test's own package. The test lives in a
	 * different package from NFeGravacaoServiceImpl, so this is what lets it call the method. It
	 * only delegates to the inherited method.
	 */
	private static class ClasseTestada extends NFeGravacaoServiceImpl {

		@Override
		protected StatusInternoNFe traduzStatus(String status) {
			return super.traduzStatus(status);
		}		
	}
}
