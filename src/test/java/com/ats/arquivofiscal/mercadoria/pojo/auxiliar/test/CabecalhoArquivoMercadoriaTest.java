/*
 * Checks that a filled header record is written as the fixed-width line in EXEMPLO.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar.test;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.CabecalhoArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;

public class CabecalhoArquivoMercadoriaTest
	extends AbstractRegistroArquivoFiscalTest<CabecalhoArquivoMercadoria>
{
	/**
	 * The CNPJ 1234567891234 appears zero-padded to 14 digits after P1, and each registration
	 * number is padded with trailing spaces to 14 characters.
	 */
	private static final String EXEMPLO = "P101234567891234INSCEST       INSCMUN       ZE DA SILVA EMPREENDIMENTOS                       ";
	
	public void testGeracao()
	{
		CabecalhoArquivoMercadoria dado = new CabecalhoArquivoMercadoria();

		dado.setCnpj(1234567891234L);
		dado.setInscricaoEstadual("INSCEST");
		dado.setInscricaoMunicipal("INSCMUN");
		dado.setRazaoSocial("ZE DA SILVA EMPREENDIMENTOS");

		assertGeracao(EXEMPLO, dado);
	}
}
