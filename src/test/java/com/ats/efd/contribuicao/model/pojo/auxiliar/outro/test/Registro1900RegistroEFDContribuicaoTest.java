/*
 * Checks a 1900 line where only CNPJ, model, situation, total and count are set.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;

import java.math.BigDecimal;

public class Registro1900RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro1900RegistroEFDContribuicao> {
	
	/**
	 * Series and subseries are null and come out empty before 99. The five unset columns from CST
	 * PIS onward give the run of empty columns at the end.
	 */
	private static final String EXEMPLO = "|1900|12345678901234|55|||99|0,00|0||||||";
	
	public void testGeracao() {
		Registro1900RegistroEFDContribuicao dado = new Registro1900RegistroEFDContribuicao();
		
		dado.setCnpj("12345678901234");
		dado.setModelo("55");
		dado.setCodigoSituacao("99");
		dado.setValorTotalRecebido(BigDecimal.ZERO);
		dado.setQuantidadeDocumento(0);		
		
		assertGeracao(EXEMPLO, dado);
	}
	
}
