/*
 * Checks that a 0001 record whose movement indicator is NAO_INFORMADOS is written as the
 * single-field line |0001|1|.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro0001RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0001RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|0001|1|";

	public void testGeracao() {

		final Registro0001RegistroEFDContribuicao dado = new Registro0001RegistroEFDContribuicao();
		// The expected line shows NAO_INFORMADOS encoded as 1.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);

		this.assertGeracao(Registro0001RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
