/*
 * Fills every field of a 0100 record with strings and checks the generated line. Its fields follow
 * the setter order, from the accountant's name through the municipality code.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

public class Registro0100RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<Registro0100RegistroEFDContribuicao> {

	private static final String EXEMPLO =
			"|0100|Zé da Silva|12345678901|BLAH|12345678901234|10256220|Avenida Xpto|2011|bloco A|Testes|3112345678|3189785432|contabil@servicos.example|0001234|";

	public void testGeracao() {

		final Registro0100RegistroEFDContribuicao dado = new Registro0100RegistroEFDContribuicao();
		dado.setNomeContabilista("Zé da Silva");
		dado.setCpf("12345678901");
		dado.setInscricaoCRC("BLAH");
		dado.setCnpj("12345678901234");
		dado.setCep("10256220");
		dado.setEndereco("Avenida Xpto");
		dado.setNumeroImovel("2011");
		dado.setComplemento("bloco A");
		dado.setBairro("Testes");
		dado.setFone("3112345678");
		dado.setFax("3189785432");
		dado.setEmail("contabil@servicos.example");
		// The municipality code is a String here, so the leading zeros of 0001234 are part of the
		// value and do not come from padding.
		dado.setCodigoMunicipio("0001234");

		this.assertGeracao(Registro0100RegistroEFDContribuicaoTest.EXEMPLO, dado);

	}

}
