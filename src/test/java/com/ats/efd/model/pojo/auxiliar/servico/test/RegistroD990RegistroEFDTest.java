/*
 * Checks that a D990 record holding a line count of 13 is generated as |D990|13|, with the count
 * written as a plain integer.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

public class RegistroD990RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD990RegistroEFD> {

	private static final String EXEMPLO = "|D990|13|";

	public void testGeracao() {

		RegistroD990RegistroEFD dado = new RegistroD990RegistroEFD();
		dado.setQuantidadeLinhas(13);

		assertGeracao(EXEMPLO, dado);
	}
}
