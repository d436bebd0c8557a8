/*
 * Checks an E100 record holding a start date and an end date against its expected line, where both
 * dates are written as ddMMyyyy with no separators.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.framework.util.DateUtil;

public class RegistroE100RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE100RegistroEFD> {

	private static final String EXEMPLO = "|E100|01012011|31012011|";

	public void testGeracao() {

		RegistroE100RegistroEFD dado = new RegistroE100RegistroEFD();
		// The input is parsed as dd/MM/yyyy, and 01/01/2011 must appear as 01012011 in EXEMPLO.
		dado.setDataInicio(DateUtil.stringParaData("01/01/2011"));
		dado.setDataFinal(DateUtil.stringParaData("31/01/2011"));

		assertGeracao(EXEMPLO, dado);

	}

}
