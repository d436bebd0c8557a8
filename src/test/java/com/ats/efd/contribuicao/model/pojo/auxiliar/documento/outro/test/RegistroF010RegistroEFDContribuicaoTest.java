/*
 * Builds an F010 record from a fourteen-digit CNPJ and checks its generated line against EXEMPLO.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class RegistroF010RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroF010RegistroEFDContribuicao> {

	private final static String EXEMPLO = "|F010|12345678901234|";

	public void testGeracao() {

		RegistroF010RegistroEFDContribuicao dado = new RegistroF010RegistroEFDContribuicao();

		// The CNPJ is given unmasked and appears in EXEMPLO character for character.
		dado.setCnpjEstabelecimento("12345678901234");

		assertGeracao(EXEMPLO, dado);
	}
}
