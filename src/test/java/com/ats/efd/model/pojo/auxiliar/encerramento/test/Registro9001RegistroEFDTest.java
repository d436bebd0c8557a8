/*
 * Checks line generation for Registro9001RegistroEFD by setting its indicator and comparing the
 * output with a fixed line through assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Classe de teste do objeto {@link Registro9001RegistroEFD}.
 *
 */
public class Registro9001RegistroEFDTest extends AbstractRegistroEFDTest<Registro9001RegistroEFD> {

	private static final String EXEMPLO = "|9001|0|";

	public void testGeracao() {

		Registro9001RegistroEFD dado = new Registro9001RegistroEFD();

		// The expected line shows INFORMADOS written as 0, while the G001 test writes
		// NAO_INFORMADOS as 1.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

		assertGeracao(EXEMPLO, dado);

	}

}
