/*
 * Checks that cancelling a payment deletes every document reached through its origin records and
 * then saves the payment. criaPagamentoTeste builds a payment with three NumDocOrig entries of
 * three Documento each. criaPagamentoCancelamentoService injects mocks that expect exactly nine
 * exclui calls and one altera. testCancela runs cancela, asserts that the origin list ends up
 * empty and verifies the mock expectations.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.financeiro.service.impl.PagamentoCancelamentoServiceImpl;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

@SuppressWarnings("javadoc")
public class PagamentoCancelamentoServiceTest extends TestCase {

	public void testCancela() {

		// Cria o pagamento que será cancelado, com 3 docum. origem e 3 documentos em cada
		// docum. origem
		Pagamento pag = criaPagamentoTeste();

		// Cancela
		Mockery mockery = new Mockery();

		PagamentoCancelamentoService<Pagamento> service = criaPagamentoCancelamentoService(mockery);

		service.cancela(pag);

		assertTrue("Pagamento não foi cancelado da maneira esperada", NullUtil.isEmpty(pag.getDocumentosOrigem()));

		// Valida
		mockery.assertIsSatisfied();
	}

	protected Pagamento criaPagamentoTeste() {

		Pagamento pag = new Pagamento();

		pag.setDocumentosOrigem(new ArrayList<NumDocOrig>());

		// Cria 3 NumDocOrig no mesmo pagamento
		for (int i = 0; i != 3; i++) {
			NumDocOrig ndo = new NumDocOrig();

			// The nine expected deletions rely on each of these sets ending up with three distinct
			// entries.
			ndo.setDocumentos(new HashSet<Documento>());

			// Cria 3 documentos no mesmo NumDocOrig
			for (int j = 0; j != 3; j++)
				ndo.getDocumentos().add(new Documento());

			pag.getDocumentosOrigem().add(ndo);
		}

		return pag;
	}

	protected PagamentoCancelamentoService<Pagamento> criaPagamentoCancelamentoService(Mockery mockery) {

		PagamentoCancelamentoServiceImpl<Pagamento> service = new PagamentoCancelamentoServiceImpl<>();

		DocumentoBO<Documento> documentoBO = mockery.mock(DocumentoBO.class);
		PagamentoBO<Pagamento> pagamentoBO = mockery.mock(PagamentoBO.class);
		// No expectations are declared for the bank-collection facade, so any call to it during
		// cancellation fails the test.
		CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade = mockery.mock(CobrancaBancariaFacade.class);

		mockery.checking(new Expectations() {
			{
				// Espero que os 9 doc. associados ao pagamento sejam removidos pelo nosso serviço
				exactly(9).of(documentoBO).exclui(with(any(Documento.class)));

				// Espero que o pagamento seja gravado
				oneOf(pagamentoBO).altera(with(any(Pagamento.class)));
			}
		});

		service.setDocumentoBO(documentoBO);
		service.setPagamentoBO(pagamentoBO);
		service.setCobrancaBancariaFacade(cobrancaBancariaFacade);

		return service;
	}
}
