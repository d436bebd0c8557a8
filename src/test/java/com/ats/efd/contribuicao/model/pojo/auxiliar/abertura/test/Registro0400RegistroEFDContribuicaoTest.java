/*
 * Checks that a 0400 record with nature code 001 and its description is written as a two-field
 * line. The code is a String, so its leading zeros come straight from the value.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro0400RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0400RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|0400|001|Venda a perder de vista|";

	public void testGeracao() {

		final Registro0400RegistroEFDContribuicao dado = new Registro0400RegistroEFDContribuicao();
		dado.setCodigoNatureza("001");
		dado.setDescricao("Venda a perder de vista");

		this.assertGeracao(Registro0400RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
