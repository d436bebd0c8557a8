/*
 * Fills a Registro0005RegistroEFD with address and contact data and passes it with the expected
 * line to assertGeracao.
 */
package com.ats.efd.model.pojo.auxiliar.abertura.test;

import com.ats.efd.model.pojo.auxiliar.abertura.Registro0005RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;

/**
 * Teste para o objeto {@link Registro0005RegistroEFD}.
 *
 */
public class Registro0005RegistroEFDTest extends AbstractRegistroEFDTest<Registro0005RegistroEFD> {

	/**
	 * The CEP is set as the int 30210120 and appears unchanged, and the accented letters and "º"
	 * are expected to pass through as they are; the ruler below counts the columns of this
	 * constant.
	 */
	private static final String EXEMPLO = "|0005|Testes Testáveis LTDA.|30210120|Rua dos Testes|256|3º andar|Imaginários|3112345678|3178904563|contato@teste.example|"; //$NON-NLS-1$
	//	                                      ....+....1....+....2....+....3....+....4....+....5....+....6....+....7....+....8....+....9....+....0....+....1....+....2....+....3....+....4

	public void testGeracao() {
		Registro0005RegistroEFD dado = new Registro0005RegistroEFD();
		dado.setNomeFantasia("Testes Testáveis LTDA."); //$NON-NLS-1$
		dado.setCep(30210120);
		dado.setEndereco("Rua dos Testes"); //$NON-NLS-1$
		dado.setNumeroImovel("256"); //$NON-NLS-1$
		dado.setComplemento("3º andar"); //$NON-NLS-1$
		dado.setBairro("Imaginários"); //$NON-NLS-1$
		dado.setFone("3112345678"); //$NON-NLS-1$
		dado.setFax("3178904563"); //$NON-NLS-1$
		dado.setEmail("contato@teste.example"); //$NON-NLS-1$
		
		this.assertGeracao(EXEMPLO, dado);
	}

}
