/*
 * Checks an E200 line holding a state code and a date range. The state is written exactly as
 * given, and both dates are written as ddMMyyyy.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE200RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.framework.util.DateUtil;

public class RegistroE200RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE200RegistroEFD> {

	private static final String EXEMPLO = "|E200|MG|01012011|31012011|";

	public void testGeracao() {

		RegistroE200RegistroEFD dado = new RegistroE200RegistroEFD();
		// The two-letter code is passed through as is, so MG stays MG.
		dado.setUf("MG");
		dado.setDataInicio(DateUtil.stringParaData("01/01/2011"));
		dado.setDataFinal(DateUtil.stringParaData("31/01/2011"));

		assertGeracao(EXEMPLO, dado);

	}

}
