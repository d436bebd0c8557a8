/*
 * Checks that filling a 0200 item record from an Item removes the "™" symbol and the "|" character
 * from the description while keeping the rest of the text.
 */
package com.ats.efd.service.conteudo.abertura.test;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0200RegistroEFD;
import com.ats.efd.service.conteudo.abertura.ItemConteudoArquivoEFDService;

import junit.framework.TestCase;

public class ItemConteudoArquivoEFDServiceTest extends TestCase {

	private ClasseTestada service;

	protected void setUp() throws Exception {
		super.setUp();
		this.service = new ClasseTestada();
	}

	public void testPreencheInformacoesComuns() {
		Registro0200RegistroEFD reg = new Registro0200RegistroEFD();
		Item item = new Item();
		item.setDescricao("Sony Ericsson Xperia™ X10 |mini 13669");
		this.service.preencheInformacoesComuns(reg, item);

		assertEquals("Sony Ericsson Xperia X10 mini 13669", reg.getDescricao());
	}

	/**
	 * The method under test is protected in another package, so this nested subclass overrides it
	 * within the test's own package to let the test call it.
	 */
	private static class ClasseTestada extends ItemConteudoArquivoEFDService {
		@Override
		protected void preencheInformacoesComuns(Registro0200RegistroEFD reg, Item item) {
			super.preencheInformacoesComuns(reg, item);
		}
	}
}
