/*
 * Checks that an M001 record with its indicator set to NAO_INFORMADOS generates the line held in
 * EXEMPLO, using assertGeracao from the shared test base class.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroM001RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroM001RegistroEFDContribuicao> {

	/**
	 * The indicator appears as the single character 1 between the register code and the closing
	 * pipe.
	 */
	private static final String EXEMPLO = "|M001|1|";
	
	/** Testes para o método de geração de arquivos */
	public void testGeracao() {
		RegistroM001RegistroEFDContribuicao dado = new RegistroM001RegistroEFDContribuicao();
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		assertGeracao(EXEMPLO, dado);
	}
}
