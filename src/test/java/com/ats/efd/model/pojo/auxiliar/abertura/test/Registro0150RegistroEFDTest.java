/*
 * Fills a Registro0150RegistroEFD and passes it with the expected line to assertGeracao, covering
 * both a null CPF and an empty Suframa.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0150RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Classe de teste para o registro 0150.
 *
 */
public class Registro0150RegistroEFDTest extends
		AbstractRegistroEFDTest<Registro0150RegistroEFD> {

	/**
	 * The null CPF after the CNPJ and the empty Suframa after the municipality code 3106200 both
	 * show up as empty fields "||".
	 */
	private static final String EXEMPLO = "|0150|CL012|José da Silva|55|52771516002268||AB1234CD|3106200||Rua dos Testes|123|Teste|Testadores|"; //$NON-NLS-1$
	//                                      ....+....1....+....2....+....3....+....4....+....5....+....6....+....7....+....8....+....9....+....0....+....1....+....2....+....3....+....4

	public void testGeracao() {
		Registro0150RegistroEFD dado = new Registro0150RegistroEFD();
		dado.setCodigoParticipante("CL012"); //$NON-NLS-1$
		dado.setNome("José da Silva"); //$NON-NLS-1$
		dado.setCodigoPais(55);
		dado.setCnpj(52771516002268L);
		dado.setCpf(null);
		dado.setInscricaoEstadual("AB1234CD"); //$NON-NLS-1$
		dado.setCodigoMunicipio(3106200);
		// An empty string gives the same empty field that null gives for the CPF.
		dado.setSuframa(""); //$NON-NLS-1$
		dado.setEndereco("Rua dos Testes"); //$NON-NLS-1$
		dado.setNumeroImovel("123"); //$NON-NLS-1$
		dado.setComplemento("Teste"); //$NON-NLS-1$
		dado.setBairro("Testadores"); //$NON-NLS-1$
		
		this.assertGeracao(EXEMPLO, dado);
	}

}
