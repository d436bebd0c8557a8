/*
 * Checks that a goods record with every field set is written as the fixed-width line in EXEMPLO.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar.test;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.MercadoriaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IATArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IPPTArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.SituacaoTributariaArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;

public class MercadoriaArquivoMercadoriaTest
	extends AbstractRegistroArquivoFiscalTest<MercadoriaArquivoMercadoria>
{
	
	/**
	 * After P2 and the padded CNPJ come the code padded to 14 characters, then the description,
	 * then the unit padded to 6, and finally T, P and T from the three enum values set below.
	 */
	private static final String EXEMPLO = "P201234567891234P00001        PRODUTO DE TESTES                                 KG    TPT1800000000012345";
	
	public void testGeracao()
	{
		MercadoriaArquivoMercadoria dado = new MercadoriaArquivoMercadoria();
	
		dado.setCnpj(1234567891234L);
		dado.setCodigo("P00001");
		dado.setDescricao("PRODUTO DE TESTES");
		dado.setUnidade("KG");
		dado.setArredondaTrunca(IATArquivoMercadoria.TRUNCAMENTO);
		dado.setIndicadorProducao(IPPTArquivoMercadoria.PROPRIO);
		dado.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.ICMS);
		// 18.0 is written as 1800, and 123.45 ends as 12345 after zero padding, so both keep two
		// implied decimal places.
		dado.setAliquota(18.0);
		dado.setValorUnitario(123.45);
		
		assertGeracao(EXEMPLO, dado);
	}
}
