/*
 * Checks that a 1001 record with the indicator set to INFORMADOS is written as |1001|0|.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro1001RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro1001RegistroEFDContribuicao> {
	
	/**
	 * The single data column shows the INFORMADOS constant written as 0.
	 */
	private static final String EXEMPLO = "|1001|0|";
	
	public void testGeracao() {
		Registro1001RegistroEFDContribuicao dado = new Registro1001RegistroEFDContribuicao();
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);		
		
		assertGeracao(EXEMPLO, dado);
	}
	
}
