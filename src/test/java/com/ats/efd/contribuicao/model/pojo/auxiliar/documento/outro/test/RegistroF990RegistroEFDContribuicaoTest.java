/*
 * Builds an F990 record with a line count of 1325 and checks that it generates exactly EXEMPLO.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class RegistroF990RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroF990RegistroEFDContribuicao> {

	private final static String EXEMPLO = "|F990|1325|";

	public void testGeracao() {

		RegistroF990RegistroEFDContribuicao dado = new RegistroF990RegistroEFDContribuicao();

		// The int count is expected as plain digits, with no padding or decimal part.
		dado.setQuantidadeLinhas(1325);

		assertGeracao(EXEMPLO, dado);
	}
}
