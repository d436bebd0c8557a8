/*
 * Builds a Registro0190RegistroEFD with a unit and its description and passes it with the expected
 * line to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0190RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Teste para o objeto {@link Registro0190RegistroEFD}.
 *
 */
public class Registro0190RegistroEFDTest extends AbstractRegistroEFDTest<Registro0190RegistroEFD> {

	/**
	 * The unit "kg" keeps its lower case in the output.
	 */
	private static final String EXEMPLO = "|0190|kg|Quilograma|"; //$NON-NLS-1$
	
	public void testGeracao() {
		
		Registro0190RegistroEFD dado = new Registro0190RegistroEFD();
		dado.setUnidade("kg"); //$NON-NLS-1$
		dado.setDescricao("Quilograma"); //$NON-NLS-1$
		
		this.assertGeracao(EXEMPLO, dado);
		
	}
	
}
