/*
 * Checks that a D010 record holding only a CNPJ is written as the line in EXEMPLO.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

/**
 * Classe de Teste para o Registro D010 da EFD Contribuicao.
 * 
 */
public class RegistroD010RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<RegistroD010RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|D010|12345678901234|";

	public void testGeracao() {
		RegistroD010RegistroEFDContribuicao dado = new RegistroD010RegistroEFDContribuicao();
		// These fourteen digits pass through unchanged into the field after the record code.
		dado.setCnpjEstabelecimento("12345678901234");

		assertGeracao(EXEMPLO, dado);
	}

}
