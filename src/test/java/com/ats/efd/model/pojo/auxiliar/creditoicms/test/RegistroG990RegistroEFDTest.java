/*
 * Checks line generation for RegistroG990RegistroEFD by filling its count and comparing the result
 * with a fixed pipe-delimited line through assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.creditoicms.test;

import com.ats.efd.model.pojo.auxiliar.creditoicms.RegistroG990RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Classe de teste do objeto {@link RegistroG990RegistroEFD}.
 *
 */
public class RegistroG990RegistroEFDTest extends AbstractRegistroEFDTest<RegistroG990RegistroEFD> {

	private static final String EXEMPLO = "|G990|1|";

	public void testGeracao() {

		RegistroG990RegistroEFD dado = new RegistroG990RegistroEFD();

		// The count 1 appears unpadded after the record code, as |G990|1|.
		dado.setQuantidadeLinhas(1);
		
		assertGeracao(EXEMPLO, dado);

	}
	
	


}
