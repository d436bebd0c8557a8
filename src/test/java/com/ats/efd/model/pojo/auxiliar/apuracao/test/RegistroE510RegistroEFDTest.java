/*
 * Checks that an E510 record with a CFOP, a CST and three amounts produces its expected line
 * through assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE510RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

import java.math.BigDecimal;

public class RegistroE510RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE510RegistroEFD> {

	/**
	 * The codes appear as given, including the leading zero of 01, and the amounts get two
	 * decimals, so 13.5 becomes 13,50.
	 */
	private static final String EXEMPLO = "|E510|1102|01|13,50|11,30|12,10|";

	public void testGeracao() {

		RegistroE510RegistroEFD dado = new RegistroE510RegistroEFD();
		dado.setCfop("1102");
		dado.setCstIpi("01");
		dado.setValorContabil(new BigDecimal("13.5"));
		dado.setValorBaseIpi(new BigDecimal("11.3"));
		dado.setValorIpi(new BigDecimal("12.1"));

		assertGeracao(EXEMPLO, dado);

	}

}
