/*
 * Fills a 0140 establishment record and checks its generated line, including an integer
 * municipality code and an empty SUFRAMA value.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0140RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro0140RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0140RegistroEFDContribuicao> {

	private static final String EXEMPLO =
			"|0140|CL012|José da Silva|52771516002268|MG|AB1234CD|3106200|IM1234||";

	public void testGeracao() {

		final Registro0140RegistroEFDContribuicao dado = new Registro0140RegistroEFDContribuicao();
		dado.setCodigoEstabelecimento("CL012");
		dado.setNome("José da Silva");
		dado.setCnpj("52771516002268");
		dado.setUf("MG");
		dado.setInscricaoEstadual("AB1234CD");
		dado.setCodigoMunicipio(3106200);
		dado.setInscricaoMunicipal("IM1234");
		// An empty SUFRAMA string is expected as an empty last field, which is why EXEMPLO ends
		// with two pipes.
		dado.setSuframa("");

		this.assertGeracao(Registro0140RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
