/*
 * Builds an M410 record with only the nature code and revenue total set. It then checks the
 * generated line against EXEMPLO through assertGeracao.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM410RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

import java.math.BigDecimal;

public class RegistroM410RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroM410RegistroEFDContribuicao> {

	/**
	 * The two trailing empty fields come from the unset account code and description. The
	 * BigDecimal 1200 is written as 1200,00.
	 */
	private static final String EXEMPLO = "|M410|302|1200,00|||";
	
	/** Testes para o método de geração de arquivos */
	public void testGeracao() {
		RegistroM410RegistroEFDContribuicao dado = new RegistroM410RegistroEFDContribuicao();
		dado.setCodigoNaturezaReceita("302");
		dado.setTotalReceitaBruta(new BigDecimal(1200));
		assertGeracao(EXEMPLO, dado);
	}
}
