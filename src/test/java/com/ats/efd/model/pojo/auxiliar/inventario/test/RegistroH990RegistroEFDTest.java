/*
 * Checks that an H990 record with a line count of 1000 produces the expected line.
 */
package com.ats.efd.model.pojo.auxiliar.inventario.test;

import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

public class RegistroH990RegistroEFDTest extends AbstractRegistroEFDTest<RegistroH990RegistroEFD> {

	/**
	 * The int count carries no decimals setting in its annotation, so 1000 appears as plain digits
	 * with no comma.
	 */
	private static final String EXEMPLO = "|H990|1000|";
	
	/**
	 * Teste geração do registro H990.
	 */
	public void testGeracao() {
		RegistroH990RegistroEFD dado = new RegistroH990RegistroEFD();
		dado.setQuantidadeLinhas(1000);
		assertGeracao(EXEMPLO, dado);
	}
}
