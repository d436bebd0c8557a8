/*
 * Wires MeiosPagamentoConteudoArquivoECFServiceImpl to four jMock mocks through its setters. It
 * then gives the service a filter with a serial and a March period, no coupons and one supply
 * document, and calls geraConteudo on the content. The content must come back holding exactly one
 * MeioPagamentoArquivoECF, labelled "Suprimento", with the supply's COO and value. Every
 * expectation uses allowing, so the test checks only the output and not which calls were made.
 */
package com.ats.ecf.service.atocotepe.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.DemaisDocumentosArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.MeioPagamentoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.DocumentoECFBO;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.ecf.service.atocotepe.impl.MeiosPagamentoConteudoArquivoECFServiceImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.hash.HashCamposService;

import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class MeiosPagamentoConteudoArquivoECFServiceTest extends TestCase {

	/** A supply (suprimento) registered in the period is written as a payment record. */
	@SuppressWarnings("unchecked")
	public void testSuprimentoEntraNoArquivo() {
		Mockery mockery = new Mockery();
		final BaseCupomFiscalBO<CupomFiscal> cupomBO = mockery.mock(BaseCupomFiscalBO.class);
		final DocumentoECFBO<DocumentoECF> documentoBO = mockery.mock(DocumentoECFBO.class);
		final InformacaoImpressoraECFBO<InformacaoImpressoraECF> impressoraBO = mockery.mock(InformacaoImpressoraECFBO.class);
		final HashCamposService hash = mockery.mock(HashCamposService.class);

		ConteudoArquivoECF conteudo = new ConteudoArquivoECF();
		conteudo.setFiltro(new ArquivoECFFilter());
		conteudo.getFiltro().setNumeroFabricacaoECF("BE0123");
		// The period is built from dd/MM/yyyy strings covering all of March.
		conteudo.getFiltro().setPeriodo(new Periodo("01/03/2024", "31/03/2024"));

		DocumentoECF suprimento = new DocumentoECF();
		suprimento.setRegistro(new DemaisDocumentosArquivoECF());
		// COO 15 and value 100 are asserted later; GNF 4 is set but never checked.
		suprimento.getRegistro().setCoo(15);
		suprimento.getRegistro().setGnf(4);
		suprimento.setValor(100D);

		mockery.checking(new Expectations() {{
			// With no coupons, the only source of records is the supply, which is why exactly one
			// record is expected.
			allowing(cupomBO).listaCupons(with(any(ArquivoECFFilter.class)));
			will(returnValue(Collections.emptyList()));
			// Any serial and any dates match, so this test does not check that the service passes
			// the filter's serial or period.
			allowing(documentoBO).listaSuprimentos(with(any(String.class)), with(any(java.util.Date.class)), with(any(java.util.Date.class)));
			will(returnValue(Arrays.asList(suprimento)));
			// Any call on the printer BO is accepted and gets jMock's default result.
			allowing(impressoraBO);
			// validaHash answers true for every array, so the supply is not turned away on hash
			// grounds.
			allowing(hash).validaHash(with(any(Object[].class)));
			will(returnValue(true));
		}});

		MeiosPagamentoConteudoArquivoECFServiceImpl service = new MeiosPagamentoConteudoArquivoECFServiceImpl();
		service.setBaseCupomFiscalBO(cupomBO);
		service.setDocumentoECFBO(documentoBO);
		service.setInformacaoImpressoraECFBO(impressoraBO);
		service.setHashCamposService(hash);
		service.geraConteudo(conteudo);

		assertEquals(1, conteudo.getRegistros().size());
		// The first record must be a MeioPagamentoArquivoECF; any other type ends the test with
		// ClassCastException.
		MeioPagamentoArquivoECF meio = (MeioPagamentoArquivoECF) conteudo.getRegistros().get(0);
		assertEquals("Suprimento", meio.getMeioPagamento());
		assertEquals(15, meio.getCoo());
		// A delta of 0 requires the value paid to be exactly 100.
		assertEquals(100D, meio.getValorPago(), 0D);
	}
}
