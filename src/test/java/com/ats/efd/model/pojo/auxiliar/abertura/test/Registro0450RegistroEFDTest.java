/*
 * Builds a Registro0450RegistroEFD with a code and its description and passes it with the expected
 * line to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0450RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Teste para o objeto {@link Registro0450RegistroEFD}.
 *
 */
public class Registro0450RegistroEFDTest extends AbstractRegistroEFDTest<Registro0450RegistroEFD> {
	
	/**
	 * The two-character code "01" fits the six-character maximum and keeps its leading zero
	 * because it is a string.
	 */
	private static final String EXEMPLO = "|0450|01|Documento cupom fiscal referenciado|"; //$NON-NLS-1$
	
	public void testGeracao() {
		
		Registro0450RegistroEFD dado = new Registro0450RegistroEFD();
		dado.setCodigoInformacaoComplementar("01"); //$NON-NLS-1$
		dado.setDescricaoComplementar("Documento cupom fiscal referenciado"); //$NON-NLS-1$
		
		this.assertGeracao(EXEMPLO, dado);
		
	}
	
}
