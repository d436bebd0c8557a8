/*
 * Checks that insereRegistros places each new record among those already held, not simply at the
 * end. Each call passes a one-element set, and the test then asserts the list size and the class
 * found at every index.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0000RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9999RegistroEFDContinuando;
import com.ats.framework.util.collection.CollectionUtil;

import junit.framework.TestCase;

public class ConteudoArquivoEFDContribuicaoTest extends TestCase{

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	public void testInsereRegistros(){
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		// This adds straight to the list from getRegistros, and the later size of 2 shows it is
		// the content's own list.
		conteudo.getRegistros().add(new Registro0100RegistroEFDContribuicao());
		// Inserting 0000 into [0100] must put it first, giving [0000, 0100].
		conteudo.insereRegistros(CollectionUtil.setOf(new Registro0000RegistroEFDContribuicao()));
		assertEquals(2, conteudo.getRegistros().size());
		assertTrue(conteudo.getRegistros().get(0) instanceof Registro0000RegistroEFDContribuicao);
		assertTrue(conteudo.getRegistros().get(1) instanceof Registro0100RegistroEFDContribuicao);
		// 9999 must land after both existing records, giving [0000, 0100, 9999].
		conteudo.insereRegistros(CollectionUtil.setOf(new Registro9999RegistroEFDContinuando()));
		assertEquals(3, conteudo.getRegistros().size());
		assertTrue(conteudo.getRegistros().get(0) instanceof Registro0000RegistroEFDContribuicao);
		assertTrue(conteudo.getRegistros().get(1) instanceof Registro0100RegistroEFDContribuicao);
		assertTrue(conteudo.getRegistros().get(2) instanceof Registro9999RegistroEFDContinuando);
		// 0001 must fit between 0000 and 0100, moving 0100 and 9999 to indices 2 and 3.
		conteudo.insereRegistros(CollectionUtil.setOf(new Registro0001RegistroEFDContribuicao()));
		assertEquals(4, conteudo.getRegistros().size());
		assertTrue(conteudo.getRegistros().get(0) instanceof Registro0000RegistroEFDContribuicao);
		assertTrue(conteudo.getRegistros().get(1) instanceof Registro0001RegistroEFDContribuicao);
		assertTrue(conteudo.getRegistros().get(2) instanceof Registro0100RegistroEFDContribuicao);
		assertTrue(conteudo.getRegistros().get(3) instanceof Registro9999RegistroEFDContinuando);
	}
	
}
