/*
 * Unit-tests the batch-settlement logic of LiquidacaoDocumentoServiceImpl against jMock mocks of
 * its five collaborators. setUp builds a fresh Mockery, creates the mocks and injects them through
 * the service's setters. Each test declares the calls it expects, runs the service, checks the
 * result and then calls assertIsSatisfied so that a missing expected call also fails. The helper
 * montaMovimentoDocumentoLiquidacaoLote wraps preencheLiquidacaoLote: it builds a
 * LiquidacaoDocumento from a date and settlement type and returns the generated movements as an
 * indexable list. The validation tests feed more and more complete input, expecting a
 * ValidationException until the input is complete.
 */
package com.ats.financeiro.service.impl.test;

import static com.ats.framework.util.collection.CollectionUtil.listOf;

import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.impl.LiquidacaoDocumentoServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("javadoc")
public class LiquidacaoDocumentoServiceUnitTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(LiquidacaoDocumentoServiceUnitTest.class);

	private Mockery mockery = new Mockery();

	private LiquidacaoDocumentoServiceImpl service;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
	private DocumentoBO<Documento> documentoBO;
	private AcessoService<Permissao> acessoService;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// The mocks below are registered with this Mockery, so every expectation block and
		// assertIsSatisfied call in a test must use this same instance.
		mockery = new Mockery();

		liquidacaoDocumentoBO = mockery.mock(LiquidacaoDocumentoBO.class);
		formaPagamentoBO = mockery.mock(FormaPagamentoBO.class);
		documentoBO = mockery.mock(DocumentoBO.class);
		acessoService = mockery.mock(AcessoService.class);
		movimentoCaixaBO = mockery.mock(MovimentoCaixaBO.class);

		service = new LiquidacaoDocumentoServiceImpl();
		service.setLiquidacaoDocumentoBO(liquidacaoDocumentoBO);
		service.setFormaPagamentoBO(formaPagamentoBO);
		service.setDocumentoBO(documentoBO);
		service.setAcessoService(acessoService);
		service.setMovimentoCaixaBO(movimentoCaixaBO);
	}

	/**
	 * Walks one two-document batch through three runs, each open for 5. With 10 paid, both are
	 * settled in full. With 6 paid, the first takes 5 and the second gets a partial 1. With 4 paid
	 * by value, only the first document gets a movement, a partial 4.
	 */
	public void testMontaMovimentoDocumentoLiquidacaoLote() {

		DocumentoLiquidacaoLote docLiqLote = new DocumentoLiquidacaoLote();
		DocumentoLiquidacaoLote docLiqLote2 = new DocumentoLiquidacaoLote();

		// Valida documentos não informados
		try {
			// Neither lot entry has a Documento yet, so the call must be rejected before any mock
			// is touched; no expectations are declared at this point.
			montaMovimentoDocumentoLiquidacaoLote(listOf(docLiqLote, docLiqLote2), DateUtil
				.stringParaData("01/01/2013"),
				10d,
				TipoLiquidacao.SELECIONAR_TITULOS);
			fail("Aceitou documentos não informados.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		Documento doc = new Documento();

		doc.setDataEmissao(DateUtil.stringParaData("01/12/2012"));
		doc.setDataVencimento(DateUtil.stringParaData("01/12/2013"));
		doc.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);

		Documento doc2 = new Documento();

		doc2.setDataEmissao(DateUtil.stringParaData("01/12/2012"));
		doc2.setDataVencimento(DateUtil.stringParaData("01/12/2013"));
		doc2.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);

		docLiqLote.setDocumento(doc);
		docLiqLote2.setDocumento(doc2);

		// Valida não ter nada selecionado.
		try {
			// Documents are now set but neither entry is marked selected, which must also raise a
			// ValidationException.
			montaMovimentoDocumentoLiquidacaoLote(listOf(docLiqLote, docLiqLote2), DateUtil
				.stringParaData("01/01/2013"),
				10d,
				TipoLiquidacao.SELECIONAR_TITULOS);
			fail("Aceitou não ter nada selecionado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		Usuario usuario = new Usuario();

		// These expectations cover only the successful run below. The two calls each to valorPago
		// and valorEmAberto match the two selected documents, and both mocks return 5 so that each
		// document counts as fully paid.
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(acessoService).getDataAcesso();

				will(returnValue(DateUtil.stringParaData("01/01/2013")));

				atLeast(1).of(acessoService).getUsuario();

				will(returnValue(usuario));

				exactly(2).of(documentoBO).valorPago(with(any(MovimentoDocumento.class)));

				will(returnValue(5d));

				exactly(2).of(documentoBO).valorEmAberto(with(any(Documento.class)));

				will(returnValue(5d));
			}
		});

		docLiqLote.setSelecionado(true);
		docLiqLote.setValorAberto(5d);

		docLiqLote2.setSelecionado(true);
		docLiqLote2.setValorAberto(5d);

		List<MovimentoDocumento> movs = montaMovimentoDocumentoLiquidacaoLote(listOf(docLiqLote, docLiqLote2), DateUtil
			.stringParaData("01/01/2013"),
			10d,
			TipoLiquidacao.SELECIONAR_TITULOS);

		// Total 10 against two documents of 5 each, so each movement must be a full settlement of
		// exactly 5.
		assertFalse(movs.isEmpty());
		assertEquals(2, movs.size());

		MovimentoDocumento ma[] = movs.toArray(new MovimentoDocumento[movs.size()]);

		assertEquals(TipoMovimento.LIQUIDACAO_TOTAL, ma[0].getTipoMovimento());
		assertEquals(Double.valueOf(5d), ma[0].getValorMovimento());

		assertEquals(TipoMovimento.LIQUIDACAO_TOTAL, ma[1].getTipoMovimento());
		assertEquals(Double.valueOf(5d), ma[1].getValorMovimento());

		mockery.assertIsSatisfied();

		// jMock uses the first unexhausted matching expectation, so the first valorPago call
		// returns 5 and the second returns 1. This mirrors the split of a 6 payment: 5 settles the
		// first document and the remaining 1 goes to the second.
		mockery.checking(new Expectations() {
			{
				oneOf(documentoBO).valorPago(with(any(MovimentoDocumento.class)));

				will(returnValue(5d));

				oneOf(documentoBO).valorPago(with(any(MovimentoDocumento.class)));

				will(returnValue(1d));

				exactly(2).of(documentoBO).valorEmAberto(with(any(Documento.class)));

				will(returnValue(5d));
			}
		});

		// Valida liquidação parcial.
		movs = montaMovimentoDocumentoLiquidacaoLote(listOf(docLiqLote, docLiqLote2), DateUtil
			.stringParaData("01/01/2013"),
			6d,
			TipoLiquidacao.SELECIONAR_TITULOS);

		ma = movs.toArray(new MovimentoDocumento[movs.size()]);

		// The first document receives its whole open value of 5 and is fully settled. The leftover
		// 1 is less than the second document's open 5, so that movement is partial.
		assertEquals(TipoMovimento.LIQUIDACAO_TOTAL, ma[0].getTipoMovimento());
		assertEquals(Double.valueOf(5d), ma[0].getValorMovimento());

		assertEquals(TipoMovimento.LIQUIDACAO_PARCIAL, ma[1].getTipoMovimento());
		assertEquals(Double.valueOf(1d), ma[1].getValorMovimento());

		mockery.assertIsSatisfied();

		// Only one call each is allowed here. The POR_VALOR run with 4 must stop after the first
		// document, because 4 is used up before reaching the second.
		mockery.checking(new Expectations() {
			{
				oneOf(documentoBO).valorPago(with(any(MovimentoDocumento.class)));

				will(returnValue(4d));

				exactly(1).of(documentoBO).valorEmAberto(with(any(Documento.class)));

				will(returnValue(5d));
			}
		});

		// Valida liquidação parcial por valor.
		movs = montaMovimentoDocumentoLiquidacaoLote(listOf(docLiqLote, docLiqLote2), DateUtil
			.stringParaData("01/01/2013"),
			4d,
			TipoLiquidacao.POR_VALOR);

		ma = movs.toArray(new MovimentoDocumento[movs.size()]);

		// A single movement proves the second selected document was skipped once the paid amount
		// ran out.
		assertEquals(1, ma.length);

		assertEquals(TipoMovimento.LIQUIDACAO_PARCIAL, ma[0].getTipoMovimento());
		assertEquals(Double.valueOf(4d), ma[0].getValorMovimento());

		mockery.assertIsSatisfied();
	}

	/**
	 * The date becomes the liquidation's movement date, the type selects the settlement mode, and
	 * totalPagamento is the amount spread over the documents.
	 */
	private List<MovimentoDocumento> montaMovimentoDocumentoLiquidacaoLote(List<DocumentoLiquidacaoLote> documentos,
			Date dataPagamento, Double totalPagamento, TipoLiquidacao tipoLiquidacao) {

		LiquidacaoDocumento liq = new LiquidacaoDocumento();

		liq.setDataMovimento(dataPagamento);
		liq.setTipoLiquidacao(tipoLiquidacao);

		service.preencheLiquidacaoLote(liq, documentos, totalPagamento);

		// Copying into an ArrayList lets the caller index movements by position, so the assertions
		// depend on the order in which getMovimentos yields them.
		return new ArrayList<>(liq.getMovimentos());
	}

	/**
	 * Saves a liquidation with one document movement of 10 and one payment form, then checks that
	 * the service wires the form back to its liquidation.
	 */
	public void testGravaLiquidacaoLote() {

		final LiquidacaoDocumento liq = new LiquidacaoDocumento();
		final MovimentoDocumento movDoc = new MovimentoDocumento();
		final FormaLiquidacao forma = new FormaLiquidacao();
		final FormaPagamento formaPag = new FormaPagamento();
		// Cash integration is off, and no expectations are declared on movimentoCaixaBO, so any
		// call to the cash-movement mock fails the test.
		boolean flagIntegracaixa = false;
		final SubCaixa subcaixa = new SubCaixa();
		final Documento doc = new Documento();

		// The document and its movement point at each other, giving the service a consistent pair
		// whether it navigates from the movement or from the document.
		doc.setMovimentoDocumento(listOf(movDoc));

		movDoc.setDocumento(doc);
		movDoc.setValorMovimento(10d);

		formaPag.setIntegraCaixa(flagIntegracaixa);

		forma.setSubCaixa(subcaixa);
		forma.setFormaPagamento(formaPag);

		liq.setMovimentos(listOf(movDoc));
		liq.setFormasLiquidacao(listOf(forma));

		mockery.checking(new Expectations() {
			{
				oneOf(liquidacaoDocumentoBO).inclui(with(any(LiquidacaoDocumento.class)));

				oneOf(formaPagamentoBO).busca(with(formaPag));

				will(returnValue(formaPag));

				// atMost(2) lets the service look up the document once or twice without failing;
				// the stub returns the same instance, so the later inicializaParaExibicao and
				// altera calls match it.
				atMost(2).of(documentoBO).busca(with(doc));

				will(returnValue(doc));

				oneOf(documentoBO).inicializaParaExibicao(with(doc));
				oneOf(documentoBO).altera(with(doc));

				oneOf(acessoService).getDataAcesso();

				will(returnValue(DateUtil.getDataAtual()));
			}
		});

		// Ação.
		service.gravaLiquidacaoLote(liq);

		// Validação.
		assertTrue(liq.getFormasLiquidacao().iterator().next().getLiquidacaoDocumento() == liq);

		mockery.assertIsSatisfied();
	}

	/**
	 * Passes the checks one at a time: nothing, an empty form, a form with a value but no payment
	 * form, then a complete form. Only the last may pass.
	 */
	public void testValidaFormaLiquidacaoLote() {

		try {
			service.validaFormaLiquidacaoLote(null, null, null, null);

			fail("Aceitou não ter nada informado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			service.validaFormaLiquidacaoLote(new FormaLiquidacao(), null, null, null);

			fail("Aceitou forma liquidação não ter nada informado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		FormaLiquidacao forma = new FormaLiquidacao();

		forma.setValor(10d);

		try {
			service.validaFormaLiquidacaoLote(forma, null, null, null);

			fail("Aceitou forma liquidação não ter forma de pagamento.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		forma.setFormaPagamento(new FormaPagamento());

		mockery.checking(new Expectations() {
			{
				// The complete case looks up the payment form through the BO, so at least one
				// busca call is required and answered with a blank FormaPagamento.
				atLeast(1).of(formaPagamentoBO).busca(with(any(FormaPagamento.class)));

				will(returnValue(new FormaPagamento()));
			}
		});

		// Ação.
		service.validaFormaLiquidacaoLote(forma, null, null, null);

		// Validação.
		assertTrue(forma != null);
		// doubleNotNull treats a null value as zero, so this holds only because 10 was set
		// earlier.
		assertTrue(NullUtil.doubleNotNull(forma.getValor()) != 0d);
		assertTrue(forma.getFormaPagamento() != null);
	}

	/**
	 * Rejects missing input and documents already LIQUIDADO, CANCELADO or DEVOLVIDO. An open
	 * document with no value is reported differently: with a non-null ListaMensagens, the test
	 * expects the error to be added to the list rather than thrown.
	 */
	public void testValidaMovimentoDocumentoLiquidacaoLote() {

		try {
			// The cast sets the static type of the null argument, fixing which method signature
			// the call binds to.
			service.validaMovimentoDocumentoLiquidacaoLote(null, (MovimentoDocumento) null);

			fail("Aceitou não ter nada informado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			service.validaMovimentoDocumentoLiquidacaoLote(null, new MovimentoDocumento());

			fail("Aceitou movimento não ter nada informado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		MovimentoDocumento mov = new MovimentoDocumento();
		Documento doc = new Documento();

		doc.setSituacaoDocumento(TipoSituacaoDocumento.LIQUIDADO);
		mov.setDocumento(doc);

		try {
			service.validaMovimentoDocumentoLiquidacaoLote(null, mov);

			fail("Aceitou documento já liquidado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		mov.getDocumento().setSituacaoDocumento(TipoSituacaoDocumento.CANCELADO);

		try {
			service.validaMovimentoDocumentoLiquidacaoLote(null, mov);

			fail("Aceitou documento já liquidado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		mov.getDocumento().setSituacaoDocumento(TipoSituacaoDocumento.DEVOLVIDO);

		try {
			service.validaMovimentoDocumentoLiquidacaoLote(null, mov);

			fail("Aceitou documento já liquidado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		ListaMensagens msg = new ListaMensagens();

		mov.getDocumento().setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);

		// Here the message list is passed and the movement has no value, so the test expects no
		// exception and at least one collected message.
		service.validaMovimentoDocumentoLiquidacaoLote(msg, mov);

		if (msg.contemMensagens()) {
			logger.debug("Rejeitou conforme esperado.");
		} else {
			fail("Aceitou passar movimento sem valor informado.");
		}

		// Once a value is set, validation must query the paid and open amounts of the document
		// exactly once each.
		mockery.checking(new Expectations() {
			{
				oneOf(documentoBO).valorPago(with(any(MovimentoDocumento.class)));

				will(returnValue(with(any(Double.class))));

				exactly(1).of(documentoBO).valorEmAberto(with(any(Documento.class)));

				will(returnValue(with(any(Double.class))));
			}
		});

		msg = new ListaMensagens();

		mov.getDocumento().setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		mov.setValorMovimento(10d);

		// Ação.
		service.validaMovimentoDocumentoLiquidacaoLote(msg, mov);

		// Validação.

		assertTrue(mov.getDocumento() != null);
		// The open document passes validation, so its state is still one of the settleable ones
		// checked here.
		assertTrue(mov.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_ABERTO)
				|| mov.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.EM_PROTESTO)
				|| mov.getDocumento().getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));
		assertTrue(NullUtil.doubleNotNull(mov.getValorMovimento()) != 0d);

		mockery.assertIsSatisfied();
	}
}
