/*
 * Sets the four enum fields of a 0110 record and checks that each is written as a single-digit
 * code. The order is incidence, appropriation method, contribution type, then bookkeeping
 * criterion.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0110RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.MetodoApropriacaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoContribuicaoApuradaEFDContribuicao;

public class Registro0110RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0110RegistroEFDContribuicao> {

	/**
	 * REGIME_CUMULATIVO is expected as 2, METODO_APROPRIACAO_DIRETA as 1,
	 * EXCLUSIVAMENTE_ALIQUOTA_BASICA as 1 and COMPETENCIA_ESCRITURACAO_DETALHADA as 9.
	 */
	private static final String EXEMPLO = "|0110|2|1|1|9|";

	public void testGeracao() {

		final Registro0110RegistroEFDContribuicao dado = new Registro0110RegistroEFDContribuicao();
		dado.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO);
		dado.setMetodoApropriacaoCredito(MetodoApropriacaoCreditoEFDContribuicao.METODO_APROPRIACAO_DIRETA);
		dado.setTipoContribuicaoApurada(TipoContribuicaoApuradaEFDContribuicao.EXCLUSIVAMENTE_ALIQUOTA_BASICA);
		// Changing the code of any of these enum constants breaks this expectation, so the test
		// also records the codes each constant must produce.
		dado.setCriterioEscrituracao(CriterioEscrituracaoEFDContribuicao.COMPETENCIA_ESCRITURACAO_DETALHADA);

		this.assertGeracao(Registro0110RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
