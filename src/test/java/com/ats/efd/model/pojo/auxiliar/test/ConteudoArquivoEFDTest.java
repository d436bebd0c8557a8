/*
 * Tests that insereRegistros places new records by record-type position rather than at the end of
 * the list. Starting from a list holding 0100, it inserts 0000, then 9999, then 0001, and after
 * each call checks the size and the class at each index.
 */
package com.ats.efd.model.pojo.auxiliar.test;

import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9999RegistroEFD;
import com.ats.framework.util.collection.CollectionUtil;

import junit.framework.TestCase;

public class ConteudoArquivoEFDTest extends TestCase {

	@Override
	protected void setUp() throws Exception {

		// Only delegates to TestCase, and no fixtures are set up.
		super.setUp();
	}

	public void testInsereRegistros() {

		ConteudoArquivoEFD conteudo = new ConteudoArquivoEFD();
		conteudo.getRegistros().add(new Registro0100RegistroEFD());
		// 0000 lands at index 0 ahead of the 0100 added directly to the list, so the order does
		// not follow call order.
		conteudo.insereRegistros(CollectionUtil.setOf(new Registro0000RegistroEFD()));

		assertEquals(2, conteudo.getRegistros().size());
		assertTrue(conteudo.getRegistros().get(0) instanceof Registro0000RegistroEFD);
		assertTrue(conteudo.getRegistros().get(1) instanceof Registro0100RegistroEFD);

		conteudo.insereRegistros(CollectionUtil.setOf(new Registro9999RegistroEFD()));

		assertEquals(3, conteudo.getRegistros().size());
		assertTrue(conteudo.getRegistros().get(0) instanceof Registro0000RegistroEFD);
		assertTrue(conteudo.getRegistros().get(1) instanceof Registro0100RegistroEFD);
		assertTrue(conteudo.getRegistros().get(2) instanceof Registro9999RegistroEFD);

		// 0001 goes between 0000 and 0100, moving 0100 and 9999 up one index each.
		conteudo.insereRegistros(CollectionUtil.setOf(new Registro0001RegistroEFD()));

		assertEquals(4, conteudo.getRegistros().size());
		assertTrue(conteudo.getRegistros().get(0) instanceof Registro0000RegistroEFD);
		assertTrue(conteudo.getRegistros().get(1) instanceof Registro0001RegistroEFD);
		assertTrue(conteudo.getRegistros().get(2) instanceof Registro0100RegistroEFD);
		assertTrue(conteudo.getRegistros().get(3) instanceof Registro9999RegistroEFD);
	}
}
