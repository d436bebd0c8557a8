/*
 * Checks line generation for RegistroG001RegistroEFD by filling one record and passing it, with
 * the expected pipe-delimited line, to the inherited assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.creditoicms.test;

import com.ats.efd.model.pojo.auxiliar.creditoicms.RegistroG001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Classe de teste do objeto {@link RegistroG001RegistroEFD}.
 *
 */
public class RegistroG001RegistroEFDTest extends AbstractRegistroEFDTest<RegistroG001RegistroEFD> {

	private static final String EXEMPLO = "|G001|1|";

	public void testGeracao() {

		RegistroG001RegistroEFD dado = new RegistroG001RegistroEFD();

		// The expected line shows NAO_INFORMADOS written as 1 in the indicator field.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);

		assertGeracao(EXEMPLO, dado);

	}


}
