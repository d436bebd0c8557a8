/*
 * Fills a 0150 participant record that has a CNPJ but no CPF and checks the generated line,
 * covering numeric fields and two empty fields.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0150RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro0150RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0150RegistroEFDContribuicao> {

	private static final String EXEMPLO =
			"|0150|CL012|José da Silva|55|52771516002268||AB1234CD|3106200||Rua dos Testes|123|Teste|Testadores|";

	public void testGeracao() {

		final Registro0150RegistroEFDContribuicao dado = new Registro0150RegistroEFDContribuicao();
		dado.setCodigoParticipante("CL012");
		dado.setNome("José da Silva");
		dado.setCodigoPais(55);
		dado.setCnpj(52771516002268L);
		// The null CPF becomes the empty field right after the CNPJ. The empty SUFRAMA set below
		// becomes the empty field after municipality 3106200.
		dado.setCpf(null);
		dado.setInscricaoEstadual("AB1234CD");
		dado.setCodigoMunicipio(3106200);
		dado.setSuframa("");
		dado.setEndereco("Rua dos Testes");
		dado.setNumeroImovel("123");
		dado.setComplemento("Teste");
		dado.setBairro("Testadores");

		this.assertGeracao(Registro0150RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
