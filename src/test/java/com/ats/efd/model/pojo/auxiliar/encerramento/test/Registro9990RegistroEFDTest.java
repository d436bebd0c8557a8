/*
 * Checks line generation for Registro9990RegistroEFD by setting its count and comparing the output
 * with a fixed line through assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Classe de teste do objeto {@link Registro9990RegistroEFD}.
 *
 */
public class Registro9990RegistroEFDTest extends AbstractRegistroEFDTest<Registro9990RegistroEFD> {

	private static final String EXEMPLO = "|9990|12|";

	public void testGeracao() {

		Registro9990RegistroEFD dado = new Registro9990RegistroEFD();

		// The two-digit value 12 appears without padding or a width limit.
		dado.setQuantidadeLinhas(12);
		
		assertGeracao(EXEMPLO, dado);

	}
}
