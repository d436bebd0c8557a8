/*
 * Builds an E001 record with only the movement indicator set and passes it to assertGeracao along
 * with the expected one-field line.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroE001RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE001RegistroEFD> {

	private static final String EXEMPLO = "|E001|0|";

	public void testGeracao() {

		RegistroE001RegistroEFD dado = new RegistroE001RegistroEFD();
		// INFORMADOS is expected to appear as 0 in the only data field.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

		assertGeracao(EXEMPLO, dado);

	}

}
