/*
 * Checks that an A010 record built with only a 14-digit CNPJ string is generated as |A010|
 * followed by that string unchanged, with no punctuation added.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class RegistroA010RegistroEFDContribuicaoTest extends
	AbstractRegistroEFDContribuicaoTest<RegistroA010RegistroEFDContribuicao> {

    private static final String EXEMPLO = "|A010|12345678901234|";

    public void testGeracao() {
	final RegistroA010RegistroEFDContribuicao dado = new RegistroA010RegistroEFDContribuicao();
	dado.setCnpjEstabelecimento("12345678901234");

	assertGeracao(EXEMPLO, dado);
    }
}
