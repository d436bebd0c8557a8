/*
 * Checks that a totals record is written as the fixed-width line in EXEMPLO.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar.test;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.RodapeArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;

public class RodapeArquivoMercadoriaTest
	extends AbstractRegistroArquivoFiscalTest<RodapeArquivoMercadoria>
{
	/**
	 * The goods count 1234 becomes 001234, so the count field holds six digits padded with leading
	 * zeros.
	 */
	private static final String EXEMPLO = "P901234567891234INSCEST       001234";

	public void testGeracao()
	{
		RodapeArquivoMercadoria dado = new RodapeArquivoMercadoria();
	
		dado.setCnpj(1234567891234L);
		dado.setInscricaoEstadual("INSCEST");
		dado.setQuantidadeMercadorias(1234);

		assertGeracao(EXEMPLO, dado);
	}
}
