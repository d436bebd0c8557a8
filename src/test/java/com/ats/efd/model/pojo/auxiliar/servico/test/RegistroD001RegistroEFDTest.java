/*
 * Checks that a D001 record with its movement indicator set to INFORMADOS is generated as the
 * single pipe-delimited line in EXEMPLO.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroD001RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD001RegistroEFD> {

	private static final String EXEMPLO = "|D001|0|";

	public void testGeracao() {

		RegistroD001RegistroEFD dado = new RegistroD001RegistroEFD();
		// The expected line shows this indicator written as 0.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

		assertGeracao(EXEMPLO, dado);
	}
}
