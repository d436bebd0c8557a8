/*
 * Checks that a 9900 record, which pairs a record type with a count, is generated as the expected
 * pipe-delimited line through the shared assertGeracao.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento.Registro9900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro9900RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro9900RegistroEFDContribuicao> 
{
	
	private static final String EXEMPLO = "|9900|0000|1|";
	
	public void testGeracao() 
	{
		Registro9900RegistroEFDContribuicao dado = new Registro9900RegistroEFDContribuicao();
		// REGISTRO_0000 must be written as its code 0000, and the count 1 as a plain 1 with no
		// padding, giving |9900|0000|1|.
		dado.setRegistroTotalizado(TipoRegistroEFDContribuicao.REGISTRO_0000);
		dado.setQuantidadeRegistros(1);

		assertGeracao(EXEMPLO, dado);
	}
}
