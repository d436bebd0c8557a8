/*
 * Sets all seven E520 amounts to distinct values and checks the generated line, covering positions
 * 2 through 8.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE520RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

import java.math.BigDecimal;

public class RegistroE520RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE520RegistroEFD> {

	/**
	 * The values appear in setter order with a comma and two decimals, from 19,10 at the start to
	 * 73,70 at the end.
	 */
	private static final String EXEMPLO = "|E520|19,10|28,20|37,30|46,40|55,50|64,60|73,70|";

	public void testGeracao() {

		RegistroE520RegistroEFD dado = new RegistroE520RegistroEFD();
		// Each setter here must match the value at the same place in EXEMPLO.
		dado.setSaldoCredorAnterior(new BigDecimal("19.1"));
		dado.setTotalDebitoImposto(new BigDecimal("28.2"));
		dado.setTotalCreditoImposto(new BigDecimal("37.3"));
		dado.setTotalOutroDebito(new BigDecimal("46.4"));
		dado.setTotalOutroCredito(new BigDecimal("55.5"));
		dado.setSaldoCredorTransportar(new BigDecimal("64.6"));
		dado.setSaldoDevedorRecolher(new BigDecimal("73.7"));

		assertGeracao(EXEMPLO, dado);

	}

}
