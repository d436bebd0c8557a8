/*
 * Builds a Registro0220RegistroEFD with a unit and a factor and passes it with the expected line
 * to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0220RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Teste para o objeto {@link Registro0220RegistroEFD}.
 *
 */
public class Registro0220RegistroEFDTest extends AbstractRegistroEFDTest<Registro0220RegistroEFD> {

	/**
	 * The factor 1.5 is expected with six decimals and a comma: "1,500000".
	 */
	private static final String EXEMPLO = "|0220|UN|1,500000|"; //$NON-NLS-1$
	
	public void testGeracao() {
		
		Registro0220RegistroEFD dado = new Registro0220RegistroEFD();
		dado.setUnidade("UN"); //$NON-NLS-1$
		dado.setFatorConversao(1.5);
		
		this.assertGeracao(EXEMPLO, dado);
		
	}
}
