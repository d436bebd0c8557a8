/*
 * Checks that a 9990 record holding a line count of 12 is generated as the expected pipe-delimited
 * line through the shared assertGeracao.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro9990RegistroEFDContribuicaoTest  extends AbstractRegistroEFDContribuicaoTest<Registro9990RegistroEFDContribuicao> 
{
	
	private static final String EXEMPLO = "|9990|12|";

	public void testGeracao() 
	{
		Registro9990RegistroEFDContribuicao dado = new Registro9990RegistroEFDContribuicao();
		// The count 12 must appear exactly as written, with no leading zeros, giving |9990|12|.
		dado.setQuantidadeLinhas(12);
		
		assertGeracao(EXEMPLO, dado);
	}


}
