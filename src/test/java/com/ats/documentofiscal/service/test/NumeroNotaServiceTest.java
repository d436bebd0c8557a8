/*
 * Checks NumeroNotaServiceImpl against jMock mocks. geraNumero must read the next-number record
 * for a branch and series, return it formatted and store it incremented, and confirmaEnvio must
 * find and delete the matching NumeroNota. The numbering BO is a cglib Mixin of two mocks, so
 * flush calls are verified alongside the BO calls.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.NumeroNotaBO;
import com.ats.documentofiscal.model.bo.ProximoNumeroNotaBO;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.documentofiscal.service.impl.NumeroNotaServiceImpl;
import com.ats.framework.model.bo.FlushingBO;

import junit.framework.TestCase;

import net.sf.cglib.proxy.Mixin;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class NumeroNotaServiceTest extends TestCase {
	
	private Mockery mockery;
	private NumeroNotaServiceImpl service;
	private NumeroNotaBO<NumeroNota> numeroNotaBO;
	private FlushingBO flushingBO;
	private ProximoNumeroNotaBO<ProximoNumeroNota> proximoNumeroNotaBO;
	
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		service = new NumeroNotaServiceImpl();
		numeroNotaBO = mockery.mock(NumeroNotaBO.class);
		flushingBO = mockery.mock(FlushingBO.class);
		proximoNumeroNotaBO = mockery.mock(ProximoNumeroNotaBO.class);
		
		// Mixin une os mocks de NumeroNotaBO e FlushingBO em um único objeto
		service.setNumeroNotaBO((NumeroNotaBO<NumeroNota>) Mixin.create(new Object[] {numeroNotaBO, flushingBO}));
		service.setProximoNumeroNotaBO(proximoNumeroNotaBO);
	}
	
	/**
	 * ProximoNumero 1000 comes back as the nine-digit, zero-padded "000001000" and is left at 1001
	 * in the same object passed to altera, and the second call continues from there. The flush
	 * expectation is set once and covers both calls, while busca and altera are expected once per
	 * round.
	 */
	public void testGeraNumero() {
		final Filial filial = new Filial();
		filial.setId(1L);
		final String serie = "001";
		
		final ProximoNumeroNota proximo = new ProximoNumeroNota();
		proximo.setId(2L);
		proximo.setProximoNumero(1000L);
		
		mockery.checking(new Expectations() { {
			atLeast(1).of(flushingBO).flush();
		} });
		
		mockery.checking(new Expectations() { {
			oneOf(proximoNumeroNotaBO).busca(filial, serie); will(returnValue(proximo));
			oneOf(proximoNumeroNotaBO).altera(proximo);
		} });
		assertEquals("000001000", service.geraNumero(filial, serie));
		assertEquals(1001L, proximo.getProximoNumero());
		// Checked after each round, so a missing busca or altera is caught before the next round's
		// expectations are added.
		mockery.assertIsSatisfied();
		
		mockery.checking(new Expectations() { {
			oneOf(proximoNumeroNotaBO).busca(filial, serie); will(returnValue(proximo));
			oneOf(proximoNumeroNotaBO).altera(proximo);
		} });
		NumeroNota numeroNota = new NumeroNota();
		numeroNota.setId(3L);
		numeroNota.setNumeroNota("000000500");
		
		assertEquals("000001001", service.geraNumero(filial, serie)); 
		assertEquals(1002L, proximo.getProximoNumero());
		mockery.assertIsSatisfied();
	}
	
	public void testConfirmaEnvio() {
		final Filial filial = new Filial();
		filial.setId(1L);
		final String serie = "001";
		final String numero = "000000123";
		
		final NumeroNota numeroNota = new NumeroNota();
		numeroNota.setId(2L);

		// The record returned by busca must be the same one passed to exclui, together with at
		// least one flush.
		mockery.checking(new Expectations() { {
			oneOf(numeroNotaBO).busca(filial, serie, numero); will(returnValue(numeroNota));
			oneOf(numeroNotaBO).exclui(numeroNota);
			atLeast(1).of(flushingBO).flush();
		} });
		
		service.confirmaEnvio(filial, serie, numero);
		
		mockery.assertIsSatisfied();
	}
	
}
