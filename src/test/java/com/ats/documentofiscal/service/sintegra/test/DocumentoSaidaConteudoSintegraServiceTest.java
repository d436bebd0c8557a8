package com.ats.documentofiscal.service.sintegra.test;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.service.sintegra.impl.DocumentoSaidaConteudoSintegraService;

import junit.framework.TestCase;

public class DocumentoSaidaConteudoSintegraServiceTest extends TestCase {

	private ClasseTestada service;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.service = new ClasseTestada();
	}
	
	/**
	 * Spaces, hyphens, slashes and dots are all dropped and the digits keep their order, so every
	 * variant gives the same 13 digits.
	 */
	public void testTrataInscricaoEstadual() {
		String inscricaoEstadual = "261 039 643 0060";  
		String retorno = this.service.trataInscricaoEstadual(inscricaoEstadual);
		assertEquals("2610396430060", retorno);
		
		inscricaoEstadual = "261-039-643-006 0";  
		retorno = this.service.trataInscricaoEstadual(inscricaoEstadual);
		assertEquals("2610396430060", retorno);
		
		inscricaoEstadual = "261/039 643.006 0";  
		retorno = this.service.trataInscricaoEstadual(inscricaoEstadual);
		assertEquals("2610396430060", retorno);
	}
	
	
	/**
	 * Exists only to call the protected trataInscricaoEstadual from this package.
	 */
	private static class ClasseTestada extends DocumentoSaidaConteudoSintegraService<DocumentoSaida> {
		
		protected String trataInscricaoEstadual(String inscricaoEstadual) {
			return super.trataInscricaoEstadual(inscricaoEstadual);
		}
		
	}
	
}
