/*
 * Unit tests for the invoicing closing service, run against jMock mocks of the document BO, the
 * fiscal output parameters and the cash movement BO. setUp builds a fresh mock context and service
 * for each test and injects the three mocks by setter. Each test declares the calls it expects and
 * then invokes geraCaixa or validaEncerramento, and tearDown checks that every declared call
 * happened. Cash generation is tested with its parameter off and on, and validation with change
 * below, equal to and above the cash paid.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.documentofiscal.service.impl.EncerramentoDocumentoSaidaFaturamentoServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncerramentoDocumentoSaidaFaturamentoServiceTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(EncerramentoDocumentoSaidaFaturamentoServiceTest.class);
	private Mockery mockery;
	/**
	 * Subclass instance that exposes the protected geraCaixa to this package, so the tests can
	 * call it directly.
	 */
	private ServicoSobTeste servico;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	/**
	 * Starts at 15.95 for each test; some tests overwrite the value before validating.
	 */
	private PagamentoPedidoDinheiro pagamentoDinheiro;
	private PagamentoPedidoReceber pagamentoReceber;
	private DocumentoSaida documentoSaida;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		servico = new ServicoSobTeste();
		documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		parametroDocumentoFiscalSaida = mockery.mock(ParametroDocumentoFiscalSaida.class);
		movimentoCaixaBO = mockery.mock(MovimentoCaixaBO.class);
		servico.setDocumentoSaidaBO(documentoSaidaBO);
		servico.setParametroDocumentoFiscalSaida(parametroDocumentoFiscalSaida);
		servico.setMovimentoCaixaBO(movimentoCaixaBO);
		pagamentoDinheiro = new PagamentoPedidoDinheiro();
		pagamentoDinheiro.setValor(15.95);
		pagamentoReceber = new PagamentoPedidoReceber();
		pagamentoReceber.setValor(11.27);
		documentoSaida = new DocumentoSaida();
		documentoSaida.setValorNF(new ValorNF());
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if any oneOf expectation declared in it was never invoked, so it must run
		// after every test body.
		mockery.assertIsSatisfied();
	}
	
	public void testGeraCaixaParametroDesligado(){
		final EncerramentoDocumentoSaida enc = new EncerramentoDocumentoSaida();
		enc.setDocumentos(CollectionUtil.setOf(new DocumentoSaida()));
		mockery.checking(new Expectations() {
			{
				// With the parameter returning false, no other mock call is expected, so any
				// attempt to read the cash account or include a movement would fail the test.
				oneOf(parametroDocumentoFiscalSaida).getGeraCaixa(with(any(Filial.class)));
					will(returnValue(false));
			}
		});
		servico.geraCaixa(enc);
	}

	public void testGeraCaixaParametroLigado(){
		
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		DocumentoSaida documentoSaida = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class)
				.daFilial(filial)
				.comNumero("1001")
				.constroi();
		
		final EncerramentoDocumentoSaida enc = new EncerramentoDocumentoSaida();
		enc.setDocumentos(CollectionUtil.setOf(documentoSaida));
		final ContaCaixa contaCaixa = new ContaCaixa();
		final SubCaixa subCaixa = new SubCaixa();

		mockery.checking(new Expectations() {
			{
				// These expectations match the same filial instance the builder attached to the
				// document, so the service must read the parameters with that document's branch.
				oneOf(parametroDocumentoFiscalSaida).getGeraCaixa(filial);
					will(returnValue(true));
				oneOf(parametroDocumentoFiscalSaida).getContaCaixaEncerramento(filial);
					will(returnValue(contaCaixa));
				oneOf(parametroDocumentoFiscalSaida).getSubCaixaEncerramento(filial);
					will(returnValue(subCaixa));
				// Exactly one cash movement is expected for the single document in the closing.
				oneOf(movimentoCaixaBO).inclui(with(any(MovimentoCaixa.class)));
			}
		});
		servico.geraCaixa(enc);
	}

	public void testValidaEncerramento(){
		final EncerramentoDocumentoSaida enc = new EncerramentoDocumentoSaida();
		enc.setDocumentos(CollectionUtil.setOf(documentoSaida));
		enc.setFormasPagamento(CollectionUtil.setOf(pagamentoDinheiro));
		// The note total equals the 15.95 cash payment, so there is no change and validation is
		// expected to pass without throwing.
		documentoSaida.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(pagamentoDinheiro.getValor()));
		mockery.checking(new Expectations() {
			{
				oneOf(documentoSaidaBO).requerFormasPagamento(enc);
					will(returnValue(true));
			}
		});
		servico.validaEncerramento(enc);
	}
	
	public void testValidaEncerramentoTrocoMaiorQueDinheiro(){
		final EncerramentoDocumentoSaida enc = new EncerramentoDocumentoSaida();
		enc.setDocumentos(CollectionUtil.setOf(documentoSaida));
		enc.setFormasPagamento(CollectionUtil.setOf(pagamentoDinheiro, pagamentoReceber));
		// Paid 8 + 13 = 21 against a note of 10 gives change of 11, which exceeds the 8 paid in
		// cash, so a ValidationException is expected.
		pagamentoDinheiro.setValor(8.0);
		pagamentoReceber.setValor(13.0);
		documentoSaida.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(10.0));
		mockery.checking(new Expectations() {
			{
				oneOf(documentoSaidaBO).requerFormasPagamento(enc);
					will(returnValue(true));
			}
		});
		try{
			servico.validaEncerramento(enc);
			fail("Aceitou uma nota com o troco superior ao valor em dinheiro");
		}catch(ValidationException e){
			logger.debug("Conforme esperado, ocorreu um erro de validação", e);
			// Only part of the message is checked, lower-cased, so changes in wording elsewhere in
			// the message do not break the test.
			assertTrue(e.toString().toLowerCase().contains("com um valor maior que o valor pago em dinheiro"));
		}
	}
	
	public void testValidaEncerramentoTrocoIgualDinheiro(){
		final EncerramentoDocumentoSaida enc = new EncerramentoDocumentoSaida();
		enc.setDocumentos(CollectionUtil.setOf(documentoSaida));
		enc.setFormasPagamento(CollectionUtil.setOf(pagamentoDinheiro, pagamentoReceber));
		// Paid 8 + 10 = 18 against a note of 10 gives change of 8, equal to the cash paid, which
		// the test expects to be accepted.
		pagamentoDinheiro.setValor(8.0);
		pagamentoReceber.setValor(10.0);
		documentoSaida.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(10.0));
		mockery.checking(new Expectations() {
			{
				oneOf(documentoSaidaBO).requerFormasPagamento(enc);
					will(returnValue(true));
			}
		});
		servico.validaEncerramento(enc);
	}
	
	/**
	 * Declaring the override here makes the protected method callable from this test package; its
	 * body only delegates to the real implementation.
	 */
	private static class ServicoSobTeste extends EncerramentoDocumentoSaidaFaturamentoServiceImpl{
		@Override
		protected void geraCaixa(EncerramentoDocumentoSaida enc) {
			super.geraCaixa(enc);
		}
	}

}
