/*
 * Checks the D190 line generated from an ICMS summary with CST, CFOP, rate, amounts and
 * observation code set.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD190RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

import java.math.BigDecimal;

public class RegistroD190RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD190RegistroEFD> {

	private static final String EXEMPLO = "|D190|060|5102|18,00|100,30|99,70|17,40|0,60|432|";

	public void testGeracao() {

		RegistroD190RegistroEFD dado = new RegistroD190RegistroEFD();
		dado.setCstIcms("060");
		dado.setCfop("5102");
		dado.setAliquotaIcms(new BigDecimal("18"));
		// Values with one decimal place, such as 100.3, are expected padded to two, as 100,30, and
		// the rate 18 becomes 18,00.
		dado.setValorOperacao(new BigDecimal("100.3"));
		dado.setValorBaseIcms(new BigDecimal("99.7"));
		dado.setValorIcms(new BigDecimal("17.4"));
		dado.setValorReducaoBaseIcms(new BigDecimal("0.6"));
		dado.setCodigoObservacao("432");

		assertGeracao(EXEMPLO, dado);
	}
}
