/*
 * Checks that an A001 record with indicator INFORMADOS is generated as |A001|0|. This shows that
 * the constant maps to 0 and is the only field after the record code.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroA001RegistroEFDContribuicaoTest extends
	AbstractRegistroEFDContribuicaoTest<RegistroA001RegistroEFDContribuicao> {

    private static final String EXEMPLO = "|A001|0|";

    public void testGeracao() {
	final RegistroA001RegistroEFDContribuicao dado = new RegistroA001RegistroEFDContribuicao();
	dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

	assertGeracao(EXEMPLO, dado);
    }
}
