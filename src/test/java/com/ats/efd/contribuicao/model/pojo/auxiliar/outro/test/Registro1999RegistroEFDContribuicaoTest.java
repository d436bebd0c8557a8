/*
 * Checks that a 1990 record holding 99898 lines is written as |1990|99898|.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro1999RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro1990RegistroEFDContribuicao> {
	
	private static final String EXEMPLO = "|1990|99898|";
	
	public void testGeracao() {
		Registro1990RegistroEFDContribuicao dado = new Registro1990RegistroEFDContribuicao();
		
		// The expected line shows this count written as given, with no padding or grouping.
		dado.setQuantidadeLinhas(99898);
		
		assertGeracao(EXEMPLO, dado);
	}
	
}
