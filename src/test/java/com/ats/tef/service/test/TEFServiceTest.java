/*
 * Unit-tests the active-manager check of TEFServiceImpl by replacing ArquivoTEFService with a
 * jMock mock. testVerificaGerenciadorPadrao runs three rounds on one service and mockery. Each
 * round expects one TEF_DISC request write with any operation and non-null content, then a
 * scripted series of existeRetornoGerenciadorAtivo answers. It then checks getUltimaMensagem and
 * that every expectation was met.
 */
package com.ats.tef.service.test;

import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.service.ArquivoTEFService;
import com.ats.tef.service.impl.TEFServiceImpl;
import com.ats.tef.util.MensagemPadraoTEF;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class TEFServiceTest extends TestCase {

	public void testCancelaTransacaoTEF() {
		fail("Not yet implemented");
	}

	public void testConfirmaTransacao() {
		fail("Not yet implemented");
	}

	public void testConsultaCheque() {
		fail("Not yet implemented");
	}

	public void testInvocaAdmnistrativo() {
		fail("Not yet implemented");
	}

	public void testIsRecargaCelularSuportada() {
		fail("Not yet implemented");
	}

	public void testIsTransacaoPendente() {
		fail("Not yet implemented");
	}

	public void testNaoConfirmaTransacao() {
		fail("Not yet implemented");
	}

	public void testPagamentoDiverso() {
		fail("Not yet implemented");
	}

	public void testRealizaTransacao() {
		fail("Not yet implemented");
	}

	public void testVerificaGerenciadorPadrao() {
		Mockery mockery = new Mockery();
		final TEFServiceImpl service = new TEFServiceImpl();
		final ArquivoTEFService arquivoTEFService = mockery
				.mock(ArquivoTEFService.class);
		service.setArquivoTEFService(arquivoTEFService);

		// First round: the first poll finds the response, so the service must delete the response
		// file, and the final message is GERENCIADOR_ATIVO.
		mockery.checking(new Expectations() {{
			oneOf(arquivoTEFService)
				.gravaArquivoRequisicao(with(TipoBandeiraTEF.TEF_DISC), 
											with(any(OperacaoTEF.class)),
											with(aNonNull(String.class)));
			oneOf(arquivoTEFService).existeRetornoGerenciadorAtivo(
					with(TipoBandeiraTEF.TEF_DISC));
			will(returnValue(true));
			oneOf(arquivoTEFService).apagaArquivoRetornoGerenciadorAtivo(
					with(TipoBandeiraTEF.TEF_DISC));
		}});

		service.setBandeira(TipoBandeiraTEF.TEF_DISC);
		service.verificaGerenciadorPadrao();
		assertEquals(MensagemPadraoTEF.GERENCIADOR_ATIVO.getMensagem(),
				service.getUltimaMensagem());
		// Fails if any expected call was not made, and clears this round before the next one adds
		// its own expectations.
		mockery.assertIsSatisfied();

		mockery.checking(new Expectations() {{
			oneOf(arquivoTEFService)
				.gravaArquivoRequisicao(with(TipoBandeiraTEF.TEF_DISC), 
											with(any(OperacaoTEF.class)),
											with(aNonNull(String.class)));
			// jMock uses the first matching expectation that still accepts calls, so the first two
			// polls return false and the third returns true. The service must therefore poll at
			// least three times before it reports the manager as active.
			exactly(2).of(arquivoTEFService).existeRetornoGerenciadorAtivo(
					with(TipoBandeiraTEF.TEF_DISC));
			will(returnValue(false));
			oneOf(arquivoTEFService).existeRetornoGerenciadorAtivo(
					with(TipoBandeiraTEF.TEF_DISC));
			will(returnValue(true));
			oneOf(arquivoTEFService).apagaArquivoRetornoGerenciadorAtivo(
					with(TipoBandeiraTEF.TEF_DISC));
		}});

		service.setBandeira(TipoBandeiraTEF.TEF_DISC);
		service.verificaGerenciadorPadrao();
		assertEquals(MensagemPadraoTEF.GERENCIADOR_ATIVO.getMensagem(),
				service.getUltimaMensagem());
		mockery.assertIsSatisfied();

		mockery.checking(new Expectations() {{
			oneOf(arquivoTEFService)
				.gravaArquivoRequisicao(with(TipoBandeiraTEF.TEF_DISC), 
											with(any(OperacaoTEF.class)),
											with(aNonNull(String.class)));
			// Exactly eight false polls and no delete expected. Fewer polls fail
			// assertIsSatisfied, and a ninth poll or a delete call fails as unexpected, so this
			// pins the poll limit at eight and yields GERENCIADOR_NAO_ATIVO.
			exactly(8).of(arquivoTEFService).existeRetornoGerenciadorAtivo(
					with(TipoBandeiraTEF.TEF_DISC));
			will(returnValue(false));
		}});

		service.setBandeira(TipoBandeiraTEF.TEF_DISC);
		service.verificaGerenciadorPadrao();
		assertEquals(MensagemPadraoTEF.GERENCIADOR_NAO_ATIVO.getMensagem(),
				service.getUltimaMensagem());
		mockery.assertIsSatisfied();
	}

}
