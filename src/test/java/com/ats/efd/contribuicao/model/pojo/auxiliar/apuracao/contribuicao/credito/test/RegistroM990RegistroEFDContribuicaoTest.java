/*
 * Checks that an M990 record holding a line count of 1325 generates EXEMPLO through assertGeracao
 * from the shared test base.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM990RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class RegistroM990RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroM990RegistroEFDContribuicao> {

	/**
	 * The int count is written as a plain integer, with no padding or decimal places.
	 */
	private static final String EXEMPLO = "|M990|1325|";
	
	/** Testes para o método de geração de arquivos */
	public void testGeracao() {
		RegistroM990RegistroEFDContribuicao dado = new RegistroM990RegistroEFDContribuicao();
		dado.setQuantidadeLinhas(1325);
		assertGeracao(EXEMPLO, dado);
	}
}
