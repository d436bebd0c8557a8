/*
 * Fills all fourteen E110 amounts with distinct values and checks the generated line. A value
 * written in the wrong position, or with the wrong decimal count, would change the expected text.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE110RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

import java.math.BigDecimal;

public class RegistroE110RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE110RegistroEFD> {

	/**
	 * Each amount appears in setter order with a comma and two decimals, so 1.9 becomes 1,90 and
	 * 10.5 becomes 10,50.
	 */
	private static final String EXEMPLO = "|E110|1,90|2,80|3,70|4,60|5,50|6,40|7,30|8,20|9,10" +
			"|10,50|11,60|12,70|13,80|14,90|";

	public void testGeracao() {

		RegistroE110RegistroEFD dado = new RegistroE110RegistroEFD();
		// The values are built from strings so that each BigDecimal holds exactly 1.9 rather than
		// the nearest binary double.
		dado.setTotalDebito(new BigDecimal("1.9"));
		dado.setAjusteDebito(new BigDecimal("2.8"));
		dado.setTotalAjusteDebito(new BigDecimal("3.7"));
		dado.setTotalEstornoCredito(new BigDecimal("4.6"));
		dado.setTotalCredito(new BigDecimal("5.5"));
		dado.setAjusteCredito(new BigDecimal("6.4"));
		dado.setTotalAjusteCredito(new BigDecimal("7.3"));
		dado.setTotalEstornoDebito(new BigDecimal("8.2"));
		dado.setSaldoCredorAnterior(new BigDecimal("9.1"));
		dado.setSaldoDevedorApurado(new BigDecimal("10.5"));
		dado.setTotalDeducao(new BigDecimal("11.6"));
		dado.setTotalIcmsRecolher(new BigDecimal("12.7"));
		dado.setSaldoCredorTransportar(new BigDecimal("13.8"));
		dado.setExtraApuracao(new BigDecimal("14.9"));

		assertGeracao(EXEMPLO, dado);

	}

}
