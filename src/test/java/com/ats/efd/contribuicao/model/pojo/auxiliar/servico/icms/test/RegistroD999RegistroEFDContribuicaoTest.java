/*
 * Checks that a D990 record carrying a line count is written as the line in EXEMPLO.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

/**
 * Classe de Teste para o Registro D990 da EFD Contribuicao.
 * 
 */
public class RegistroD999RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<RegistroD990RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|D990|99898|";

	public void testGeracao() {
		RegistroD990RegistroEFDContribuicao dado = new RegistroD990RegistroEFDContribuicao();
		// The count is written as plain digits, 99898, with no grouping separator.
		dado.setQuantidadeLinhas(99898);

		assertGeracao(EXEMPLO, dado);
	}

}
