/*
 * Checks that a 0990 record holding a line count of 1325 is written as |0990|1325|. Here the count
 * is set directly, not computed from other records.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro0990RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0990RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|0990|1325|";

	public void testGeracao() {

		final Registro0990RegistroEFDContribuicao dado = new Registro0990RegistroEFDContribuicao();
		dado.setQuantidadeLinhas(1325);

		this.assertGeracao(Registro0990RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
