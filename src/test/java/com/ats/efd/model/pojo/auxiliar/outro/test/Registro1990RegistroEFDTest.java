/*
 * Checks that a 1990 record holding a line count of 23 is generated as |1990|23|.
 */
package com.ats.efd.model.pojo.auxiliar.outro.test;

import com.ats.efd.model.pojo.auxiliar.outro.Registro1990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

public class Registro1990RegistroEFDTest extends AbstractRegistroEFDTest<Registro1990RegistroEFD> {

	private static final String EXEMPLO = "|1990|23|";

	
	public void testGeracao() {
		
		Registro1990RegistroEFD dado = new Registro1990RegistroEFD();
		// The count is set directly here, since the record does not derive it.
		dado.setQuantidadeLinhas(23);

		this.assertGeracao(EXEMPLO, dado);
	}

}
