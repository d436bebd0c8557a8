/*
 * Fills an E210 record with a movement indicator and thirteen amounts, then checks the resulting
 * line through assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE210RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.IndicadorMovimentoStEFD;

import java.math.BigDecimal;

public class RegistroE210RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE210RegistroEFD> {

	/**
	 * The amounts follow the indicator in setter order, each with a comma and two decimals. For
	 * example, 7.4 is written as 7,40 and 9.7 as 9,70.
	 */
	private static final String EXEMPLO = "|E210|1|7,40|2,50|3,10|4,50" +
			"|8,70|9,40|4,50|7,90|4,60|8,20|5,20|7,10|9,70|";

	public void testGeracao() {

		RegistroE210RegistroEFD dado = new RegistroE210RegistroEFD();
		// COM_OPERACAO is expected to be written as 1 in the first field.
		dado.setIndicadorMovimento(IndicadorMovimentoStEFD.COM_OPERACAO);
		// The thirteen setters must map in this order onto the thirteen values that follow the
		// indicator in EXEMPLO.
		dado.setSaldoCredorAnterior(new BigDecimal("7.4"));
		dado.setTotalDevolucao(new BigDecimal("2.5"));
		dado.setTotalRessarcimento(new BigDecimal("3.1"));
		dado.setTotalOutroCredito(new BigDecimal("4.5"));
		dado.setTotalAjusteCredito(new BigDecimal("8.7"));
		dado.setTotalRetido(new BigDecimal("9.4"));
		dado.setTotalOutroDebito(new BigDecimal("4.5"));
		dado.setTotalAjusteDebito(new BigDecimal("7.9"));
		dado.setSaldoDevedorAnterior(new BigDecimal("4.6"));
		dado.setTotalDeducoes(new BigDecimal("8.2"));
		dado.setTotalStRecolher(new BigDecimal("5.2"));
		dado.setSaldoCredorTransportar(new BigDecimal("7.1"));
		dado.setExtraApuracao(new BigDecimal("9.7"));

		assertGeracao(EXEMPLO, dado);

	}

}
