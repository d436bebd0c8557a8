/*
 * Round-trip test: for each TipoSistema constant, porSigla given that constant's own sigla must
 * return the same constant, so no two constants may share a sigla.
 */
package com.ats.senha.pojo.enumeration.test;

import com.ats.senha.pojo.enumeration.TipoSistema;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TipoSistemaTest {

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testPorSigla() {
		for(TipoSistema tipo : TipoSistema.values()){
			Assert.assertEquals(tipo, TipoSistema.porSigla(tipo.getSigla()));
		}
	}

}
