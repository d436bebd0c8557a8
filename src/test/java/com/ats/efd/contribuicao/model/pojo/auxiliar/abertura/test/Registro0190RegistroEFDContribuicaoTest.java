/*
 * Checks that a 0190 unit record with unit kg and description Quilograma is written as
 * |0190|kg|Quilograma|, with both strings unchanged and in setter order.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0190RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro0190RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0190RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|0190|kg|Quilograma|";

	public void testGeracao() {

		final Registro0190RegistroEFDContribuicao dado = new Registro0190RegistroEFDContribuicao();
		// Case is kept, so the expected unit stays lowercase kg.
		dado.setUnidade("kg");
		dado.setDescricao("Quilograma");

		this.assertGeracao(Registro0190RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
