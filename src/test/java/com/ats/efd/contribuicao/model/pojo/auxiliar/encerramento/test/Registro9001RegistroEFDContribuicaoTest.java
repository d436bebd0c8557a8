/*
 * Checks that a 9001 record with its movement indicator set to INFORMADOS is generated as exactly
 * the expected pipe-delimited line, using assertGeracao from the shared abstract test base.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro9001RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro9001RegistroEFDContribuicao> 
{
	private static final String EXEMPLO = "|9001|0|";
	public void testGeracao() 
	{
		Registro9001RegistroEFDContribuicao dado = new Registro9001RegistroEFDContribuicao();
		// INFORMADOS must come out as the single character 0 between the pipes, giving |9001|0|.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		
		assertGeracao(EXEMPLO, dado);
	}

		
}
