/*
 * Checks that filling the common fields of a 0200 record from an item strips a trademark sign and
 * a pipe from the description. A private subclass exists only to reach the protected fill method
 * from this test package.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura.test;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0200RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.conteudo.abertura.ItemConteudoArquivoEFDContribuicaoService;

import junit.framework.TestCase;

public class ItemConteudoArquivoEFDContribuicaoServiceTest extends TestCase {
	
	private ClasseTestada service;		
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.service = new ClasseTestada();
	}
	
	public void testPreencheInformacoesComuns() {
		
		Registro0200RegistroEFDContribuicao reg = new Registro0200RegistroEFDContribuicao();
		Item item = new Item();
		// The trademark sign sits right after "Xperia" and the pipe right before "mini", so each
		// must vanish without leaving an extra space.
		item.setDescricao("Sony Ericsson Xperia" + Character.toString('\u2122') + " X10 |mini 13669");
		
		this.service.preencheInformacoesComuns(reg, item);
		
		// Both characters are deleted, not replaced: "Xperia™ X10 |mini" becomes "Xperia X10
		// mini".
		assertEquals("Sony Ericsson Xperia X10 mini 13669",reg.getDescricao());
		
	}

	/**
	 * The override only delegates to super, so the parent's behaviour is what gets tested.
	 */
	private static class ClasseTestada extends ItemConteudoArquivoEFDContribuicaoService {
		
		@Override
		protected void preencheInformacoesComuns(
				Registro0200RegistroEFDContribuicao reg, Item item) {
			super.preencheInformacoesComuns(reg, item);
		}
		
	}
	
	
}
