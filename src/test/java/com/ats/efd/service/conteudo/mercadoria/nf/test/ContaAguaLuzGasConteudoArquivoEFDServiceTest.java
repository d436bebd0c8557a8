/*
 * Calls the private montaCabecalho by reflection on an electricity bill and checks that the C500
 * it builds adds the discounts outside and inside the note into one total.
 */
package com.ats.efd.service.conteudo.mercadoria.nf.test;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC500RegistroEFD;
import com.ats.efd.service.conteudo.mercadoria.nf.ContaAguaLuzGasConteudoArquivoEFDService;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import junit.framework.TestCase;

public class ContaAguaLuzGasConteudoArquivoEFDServiceTest extends TestCase {

	/**
	 * A bill with 2.00 discounted outside the note and 3.00 inside it: the C500 total discount is
	 * both together, 5.00.
	 */
	public void testMontaCabecalhoSomaDescontos() throws Exception {
		DocumentoEntradaSimples nf = new DocumentoEntradaSimples();
		nf.setPessoa(new Pessoa());
		nf.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENERGIA_ELETRICA);
		nf.setNumero("1");
		nf.setValorNF(new ValorNF());
		nf.getValorNF().getDesconto().setForaNF(new BigDecimal("2.00"));
		nf.getValorNF().getDesconto().setValor(new BigDecimal("3.00"));

		// montaCabecalho is private, so getDeclaredMethod looks it up by its exact parameter
		// types.
		Method monta = ContaAguaLuzGasConteudoArquivoEFDService.class.getDeclaredMethod("montaCabecalho",
				ConteudoArquivoEFD.class, DocumentoEntradaSimples.class);
		// Without setAccessible, invoke would throw IllegalAccessException on the private method.
		monta.setAccessible(true);
		// The content argument is null, so the header is expected to be built from the note alone.
		RegistroC500RegistroEFD reg = (RegistroC500RegistroEFD) monta.invoke(new ContaAguaLuzGasConteudoArquivoEFDService(), null, nf);

		// BigDecimal.equals compares scale, so the sum 2.00 + 3.00 must come out as 5.00, not 5.0.
		assertEquals(new BigDecimal("5.00"), reg.getTotalDesconto());
	}
}
