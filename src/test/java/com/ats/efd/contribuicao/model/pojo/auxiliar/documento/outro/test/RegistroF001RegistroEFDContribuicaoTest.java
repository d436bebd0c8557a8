/*
 * Builds an F001 record whose movement indicator is set to NAO_INFORMADOS. It then checks through
 * assertGeracao that the record generates the exact line EXEMPLO.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF001RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroF001RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroF001RegistroEFDContribuicao> {

	private final static String EXEMPLO = "|F001|1|";

	public void testGeracao() {

		RegistroF001RegistroEFDContribuicao dado = new RegistroF001RegistroEFDContribuicao();

		// EXEMPLO expects NAO_INFORMADOS to appear as 1 in the field after F001.
		dado.setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);

		assertGeracao(EXEMPLO, dado);
	}
}
