/*
 * Checks that a Registro9999RegistroEFDContinuando holding a line count is generated as the
 * expected pipe-delimited line through the shared assertGeracao.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9999RegistroEFDContinuando;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro9999RegistroEFDContribuicaoTest  extends AbstractRegistroEFDContribuicaoTest<Registro9999RegistroEFDContinuando> 
{
	
	private static final String EXEMPLO = "|9999|99898|";

	public void testGeracao() 
	{
		Registro9999RegistroEFDContinuando dado = new Registro9999RegistroEFDContinuando();
		// A five-digit count such as 99898 must be written as is, without padding or thousands
		// separators, giving |9999|99898|.
		dado.setQuantidadeLinhas(99898);
		
		assertGeracao(EXEMPLO, dado);
	}


}
