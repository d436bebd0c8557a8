/*
 * Builds a Registro0001RegistroEFD with one indicator and checks it, through assertGeracao,
 * against an expected line of two fields.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Teste para o objeto {@link Registro0001RegistroEFD}.
 *
 */
public class Registro0001RegistroEFDTest extends
		AbstractRegistroEFDTest<Registro0001RegistroEFD> {

	/**
	 * NAO_INFORMADOS is expected to be written as the code "1".
	 */
	private static final String EXEMPLO = "|0001|1|"; //$NON-NLS-1$

	public void testGeracao() {
		final Registro0001RegistroEFD dado = new Registro0001RegistroEFD();
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);

		this.assertGeracao(EXEMPLO, dado);
	}

}
