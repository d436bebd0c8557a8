/*
 * Checks that an E990 line carries its line count as a plain number.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

public class RegistroE990RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE990RegistroEFD> {

	private static final String EXEMPLO = "|E990|14|";

	public void testGeracao() {

		RegistroE990RegistroEFD dado = new RegistroE990RegistroEFD();
		// A count of 14 is written as a bare integer, with no decimals or padding.
		dado.setQuantidadeLinhas(14);

		assertGeracao(EXEMPLO, dado);

	}

}
