/*
 * Checks line generation for Registro9999RegistroEFD by setting its count and comparing the output
 * with a fixed line through assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9999RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Classe de teste do objeto {@link Registro9999RegistroEFD}.
 *
 */
public class Registro9999RegistroEFDTest extends AbstractRegistroEFDTest<Registro9999RegistroEFD> {

	private static final String EXEMPLO = "|9999|99898|";

	public void testGeracao() {

		Registro9999RegistroEFD dado = new Registro9999RegistroEFD();

		// The five-digit value 99898 appears in full, which shows that the count field has no
		// width limit.
		dado.setQuantidadeLinhas(99898);
		
		assertGeracao(EXEMPLO, dado);

	}
}
