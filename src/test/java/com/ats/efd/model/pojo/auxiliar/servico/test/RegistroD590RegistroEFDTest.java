/*
 * Checks the D590 line generated from an ICMS summary that, beyond the D190 fields, also carries
 * ST base and ST tax amounts.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD590RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

import java.math.BigDecimal;

public class RegistroD590RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD590RegistroEFD> {

	private static final String EXEMPLO = "|D590|060|1102|18,00|15,21|14,30|1,50|15,11|1,30|1,70|3|";

	public void testGeracao() {

		RegistroD590RegistroEFD dado = new RegistroD590RegistroEFD();
		dado.setCstIcms("060");
		dado.setCfop("1102");
		dado.setAliquotaIcms(new BigDecimal("18"));
		dado.setValorOperacao(new BigDecimal("15.21"));
		dado.setValorBaseIcms(new BigDecimal("14.3"));
		dado.setValorIcms(new BigDecimal("1.5"));
		// Placed after the ICMS value and before the base reduction, and 15.11 and 1.3 are
		// expected as 15,11 and 1,30.
		dado.setValorBaseIcmsST(new BigDecimal("15.11"));
		dado.setValorIcmsST(new BigDecimal("1.3"));
		dado.setValorReducaoBaseIcms(new BigDecimal("1.7"));
		dado.setCodigoObservacao("3");

		assertGeracao(EXEMPLO, dado);
	}
}
