/*
 * Builds a Registro0400RegistroEFD and passes it with the expected line to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0400RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Teste para o objeto {@link Registro0400RegistroEFD}.
 *
 */
public class Registro0400RegistroEFDTest extends AbstractRegistroEFDTest<Registro0400RegistroEFD> {
	
	/**
	 * The code "001" is a string, so its leading zeros are written as given, and the long
	 * description meets no declared length cap.
	 */
	private static final String EXEMPLO = "|0400|001|Venda a perder de vista|"; //$NON-NLS-1$
	
	public void testGeracao() {
		
		Registro0400RegistroEFD dado = new Registro0400RegistroEFD();
		dado.setCodigoNatureza("001"); //$NON-NLS-1$
		dado.setDescricao("Venda a perder de vista"); //$NON-NLS-1$
		
		this.assertGeracao(EXEMPLO, dado);
		
	}
	
}
