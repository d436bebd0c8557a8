/*
 * Checks that a K990 record with a count of 1000 is generated exactly as EXEMPLO through
 * assertGeracao, so the count must appear as plain digits with no padding or grouping.
 */
package com.ats.efd.model.pojo.auxiliar.producao.test;

import com.ats.efd.model.pojo.auxiliar.producao.RegistroK990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

public class RegistroK990RegistroEFDTest extends AbstractRegistroEFDTest<RegistroK990RegistroEFD> {

	private static final String EXEMPLO = "|K990|1000|";
	
	public void testGeracao() {
		final RegistroK990RegistroEFD dado = new RegistroK990RegistroEFD();
		dado.setQuantidadeLinhas(1000);
		assertGeracao(EXEMPLO, dado);
	}
	
}
