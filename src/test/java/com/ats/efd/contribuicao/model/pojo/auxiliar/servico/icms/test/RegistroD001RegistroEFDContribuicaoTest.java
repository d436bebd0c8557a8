/*
 * Checks that a D001 record with the INFORMADOS movement indicator is written as the line in
 * EXEMPLO.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Classe de Teste para o Registro D001 da EFD Contribuicao.
 * 
 */
public class RegistroD001RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<RegistroD001RegistroEFDContribuicao> {

	/**
	 * The line is pipe-delimited, opens and closes with a pipe, and puts the record code first,
	 * and the 0 is how INFORMADOS must render.
	 */
	private static final String EXEMPLO = "|D001|0|";

	public void testGeracao() {
		RegistroD001RegistroEFDContribuicao dado = new RegistroD001RegistroEFDContribuicao();
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);

		assertGeracao(EXEMPLO, dado);
	}

}
