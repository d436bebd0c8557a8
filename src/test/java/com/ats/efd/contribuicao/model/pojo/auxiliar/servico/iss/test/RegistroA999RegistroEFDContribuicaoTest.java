/*
 * Checks that an A990 record with a line count of 99898 is generated as |A990|99898|, with the
 * count written as plain digits.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class RegistroA999RegistroEFDContribuicaoTest extends
	AbstractRegistroEFDContribuicaoTest<RegistroA990RegistroEFDContribuicao> {

    private static final String EXEMPLO = "|A990|99898|";

    public void testGeracao() {
	final RegistroA990RegistroEFDContribuicao dado = new RegistroA990RegistroEFDContribuicao();
	dado.setQuantidadeLinhas(99898);

	assertGeracao(EXEMPLO, dado);
    }
}
