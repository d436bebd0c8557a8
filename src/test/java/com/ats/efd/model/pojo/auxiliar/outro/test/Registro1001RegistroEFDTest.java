/*
 * Checks that a 1001 record set to INFORMADOS is generated as the line |1001|0|.
 */
package com.ats.efd.model.pojo.auxiliar.outro.test;

import com.ats.efd.model.pojo.auxiliar.outro.Registro1001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro1001RegistroEFDTest extends AbstractRegistroEFDTest<Registro1001RegistroEFD> {

	private static final String EXEMPLO = "|1001|0|";

	
	public void testGeracao() {
		
		Registro1001RegistroEFD dado = new Registro1001RegistroEFD();
		// INFORMADOS must come out as 0 in the second field for EXEMPLO to match.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

		this.assertGeracao(EXEMPLO, dado);
	}

}
