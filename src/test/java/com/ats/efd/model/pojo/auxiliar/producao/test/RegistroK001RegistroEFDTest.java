/*
 * Checks generation of a K001 line: a record set to NAO_INFORMADOS must produce EXEMPLO through
 * assertGeracao from AbstractRegistroEFDTest, which ties that enum constant to the text 1.
 */
package com.ats.efd.model.pojo.auxiliar.producao.test;

import com.ats.efd.model.pojo.auxiliar.producao.RegistroK001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroK001RegistroEFDTest extends AbstractRegistroEFDTest<RegistroK001RegistroEFD> {

	/**
	 * The expected line holds the record code and then the indicator, each set between pipes.
	 */
	private static final String EXEMPLO = "|K001|1|";
	
	public void testGeracao() {
		final RegistroK001RegistroEFD dado = new RegistroK001RegistroEFD();
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		assertGeracao(EXEMPLO, dado);
	}
	
}
