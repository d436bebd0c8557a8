/*
 * Sets the line count of a Registro0990RegistroEFD and passes it with the expected line to
 * assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Teste para o objeto {@link Registro0990RegistroEFD}.
 *
 */
public class Registro0990RegistroEFDTest extends AbstractRegistroEFDTest<Registro0990RegistroEFD> {

	/**
	 * The int 1325 appears as plain digits with no padding.
	 */
	private static final String EXEMPLO = "|0990|1325|"; //$NON-NLS-1$

	public void testGeracao() {
		Registro0990RegistroEFD dado = new Registro0990RegistroEFD();
		dado.setQuantidadeLinhas(1325);

		this.assertGeracao(EXEMPLO, dado);
	}

}
