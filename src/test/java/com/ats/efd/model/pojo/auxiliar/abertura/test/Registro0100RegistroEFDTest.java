/*
 * Fills a Registro0100RegistroEFD, in which CPF, CNPJ, CEP and municipality code are all set as
 * strings, and passes it with the expected line to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Classe de teste para o registro 0100.
 *
 */
public class Registro0100RegistroEFDTest extends
		AbstractRegistroEFDTest<Registro0100RegistroEFD> {

	/**
	 * Because the municipality code is a string, "0001234" keeps its leading zeros as given,
	 * rather than being padded from a number as in the 0000 record test.
	 */
	private static final String EXEMPLO = "|0100|Zé da Silva|12345678901|BLAH|12345678901234|10256220|Avenida Xpto|2011|bloco A|Testes|3112345678|3189785432|contabil@servicos.example|0001234|"; //$NON-NLS-1$
	//                                      ....+....1....+....2....+....3....+....4....+....5....+....6....+....7....+....8....+....9....+....0....+....1....+....2....+....3....+....4

	public void testGeracao() {
		Registro0100RegistroEFD dado = new Registro0100RegistroEFD();
		dado.setNomeContabilista("Zé da Silva"); //$NON-NLS-1$
		// The CPF is a String here, while Registro0000RegistroEFD takes it as a long.
		dado.setCpf("12345678901"); //$NON-NLS-1$
		dado.setInscricaoCRC("BLAH"); //$NON-NLS-1$
		dado.setCnpj("12345678901234"); //$NON-NLS-1$
		dado.setCep("10256220"); //$NON-NLS-1$
		dado.setEndereco("Avenida Xpto"); //$NON-NLS-1$
		dado.setNumeroImovel("2011"); //$NON-NLS-1$
		dado.setComplemento("bloco A"); //$NON-NLS-1$
		dado.setBairro("Testes"); //$NON-NLS-1$
		dado.setFone("3112345678"); //$NON-NLS-1$
		dado.setFax("3189785432"); //$NON-NLS-1$
		dado.setEmail("contabil@servicos.example"); //$NON-NLS-1$
		dado.setCodigoMunicipio("0001234"); //$NON-NLS-1$
		
		this.assertGeracao(EXEMPLO, dado);
	}

}
