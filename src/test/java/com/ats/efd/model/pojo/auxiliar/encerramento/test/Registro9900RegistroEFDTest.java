/*
 * Checks line generation for Registro9900RegistroEFD, whose two fields are a record type and a
 * count, using assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.model.pojo.auxiliar.encerramento.Registro9900RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Classe de teste do objeto {@link Registro9900RegistroEFD}.
 *
 */
public class Registro9900RegistroEFDTest extends AbstractRegistroEFDTest<Registro9900RegistroEFD> {

	private static final String EXEMPLO = "|9900|0000|1|";

	public void testGeracao() {

		Registro9900RegistroEFD dado = new Registro9900RegistroEFD();

		// REGISTRO_0000 is expected as 0000 in field 2, within the four-character maximum of the
		// getter's annotation, with the count 1 following in field 3.
		dado.setRegistroTotalizado(TipoRegistroEFD.REGISTRO_0000);
		dado.setQuantidadeRegistros(1);
		
		assertGeracao(EXEMPLO, dado);

	}
}
