/*
 * Checks an E500 line built from an assessment-period enum and a date range, with the dates
 * written as ddMMyyyy.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE500RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.framework.util.DateUtil;

public class RegistroE500RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE500RegistroEFD> {

	/**
	 * 28022010 is the end date 28/02/2010 with its separators removed.
	 */
	private static final String EXEMPLO = "|E500|0|01022010|28022010|";

	public void testGeracao() {

		RegistroE500RegistroEFD dado = new RegistroE500RegistroEFD();
		// MENSAL is expected to be written as 0 in the first field.
		dado.setPeriodoApuracao(PeriodoApuracaoIpiEFD.MENSAL);
		dado.setDataInicio(DateUtil.stringParaData("01/02/2010"));
		dado.setDataFinal(DateUtil.stringParaData("28/02/2010"));

		assertGeracao(EXEMPLO, dado);

	}

}
