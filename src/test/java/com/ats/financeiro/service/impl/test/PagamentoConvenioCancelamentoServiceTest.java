/*
 * Tests the cancellation service for convenio payments using JUnit 3 and jMock. testCancela builds
 * a convenio payment that holds a generated Pagamento. It wires the service with a mocked BO and a
 * mocked cancellation service, each expected to be called once with a non-null Pagamento. It then
 * checks that the generated payment reference was cleared. testGetInformacaoIntegracaoRetaguarda
 * uses a service with no collaborators set and checks that the returned integration info reports
 * only a receivable.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.bo.test.util.PagamentoConvenioTestUtil;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.financeiro.service.PagamentoConvenioCancelamentoService;
import com.ats.financeiro.service.impl.PagamentoConvenioCancelamentoServiceImpl;
import com.ats.framework.model.bo.BO;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PagamentoConvenioCancelamentoServiceTest extends TestCase {
	public void testCancela() {
		Mockery mockery = new Mockery();

		// Monta objeto de teste
		PagamentoConvenio pcv = criaPagamentoConvenio();
		// The returned service already has both mocks injected, and their expectations are
		// registered on this same mockery.
		PagamentoConvenioCancelamentoService<PagamentoConvenio> service = criaPagamentoConvenioCancelamentoServiceCancela(mockery);
		service.cancela(pcv);
		// After cancela, the convenio payment must no longer point to its generated Pagamento.
		assertNull("Não cancelou o pagamento", pcv.getPagamentoGerado());
		// Fails if either oneOf call never happened; unexpected calls already fail while cancela
		// runs.
		mockery.assertIsSatisfied();
	}

	public void testGetInformacaoIntegracaoRetaguarda() {
		PagamentoConvenio pcv = criaPagamentoConvenio();
		PagamentoConvenioCancelamentoService<PagamentoConvenio> service = criaPagamentoConvenioCancelamentoServiceInfo();
		InformacaoIntegracaoRetaguarda<PagamentoConvenio> info = service.getInformacaoIntegracaoRetaguarda(pcv);
		assertNotNull(info);
		// Of the three flags, only gerouReceber is expected to be true.
		assertFalse(info.getGerouCaixa());
		assertTrue(info.getGerouReceber());
		assertFalse(info.getGerouBanco());
	}

	protected PagamentoConvenio criaPagamentoConvenio() {
		PagamentoConvenio pcv = PagamentoConvenioTestUtil.criaPagamentoConvenio();
		Pagamento pagamento = new Pagamento();
		pagamento.setId(1L);
		// Attaches a generated payment so that cancela has a Pagamento to pass to both mocks.
		pcv.setPagamentoGerado(pagamento);
		return pcv;
	}

	protected PagamentoConvenioCancelamentoService<PagamentoConvenio> criaPagamentoConvenioCancelamentoServiceInfo() {
		return new PagamentoConvenioCancelamentoServiceImpl<PagamentoConvenio>();
	}

	protected PagamentoConvenioCancelamentoService<PagamentoConvenio> criaPagamentoConvenioCancelamentoServiceCancela(Mockery mockery) {
		PagamentoConvenioCancelamentoServiceImpl<PagamentoConvenio> service = new PagamentoConvenioCancelamentoServiceImpl<PagamentoConvenio>();

		@SuppressWarnings("unchecked")
		final BO<Pagamento> pagamentoBO = (BO<Pagamento>)mockery.mock(BO.class);

		@SuppressWarnings("unchecked")
		final PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService = (PagamentoCancelamentoService<Pagamento>)mockery.mock(PagamentoCancelamentoService.class);

		// Double-brace initialisation: the anonymous Expectations subclass declares its calls in
		// an instance initializer, and oneOf means exactly one call each.
		mockery.checking(new Expectations(){{
				oneOf(pagamentoBO).exclui(with(aNonNull(Pagamento.class)));
				oneOf(pagamentoCancelamentoService).cancela(with(aNonNull(Pagamento.class)));
		}});

		// Both mocks are set through setters on the implementation type, since the interface type
		// returned does not expose them.
		service.setPagamentoBO(pagamentoBO);
		service.setPagamentoCancelamentoService(pagamentoCancelamentoService);
		return service;
	}
}
