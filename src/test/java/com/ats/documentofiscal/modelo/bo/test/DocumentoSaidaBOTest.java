/*
 * Tests the outgoing-invoice business object through a subclass that lets the test call some of
 * its methods, with every collaborator replaced by a jMock mock. setUp builds two invoices that
 * share the branch, client, operation and date; only the second carries a purchase-return order.
 * Each test adds its own expectations to the shared Mockery before calling the object, and
 * tearDown then checks that every one-time expectation was consumed. The tests cover cancelling
 * the send of invoices, header, series and print validation, return detection with a fallback to
 * the DAO, and CSOSN pre-validation.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.bo.impl.DocumentoSaidaBOImpl;
import com.ats.documentofiscal.model.dao.DocumentoSaidaDAO;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaService;
import com.ats.documentofiscal.service.ItemNotaSaidaEstoqueService;
import com.ats.documentofiscal.service.ItemNotaSaidaSeriaisService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.estoque.model.pojo.ItemNotaSaidaEstoque;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Teste unitário para o BO de NFs de saída */
public class DocumentoSaidaBOTest extends TestCase {
	/**
	 * Used only to record, at debug level, the validation exceptions the tests expect.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DocumentoSaidaBOTest.class);
	/**
	 * Recreated in every setUp, so expectations from one test never carry into the next.
	 */
	private Mockery mockery;
	/**
	 * The subclass declared at the end of this class, so the test can call validaCabecalho and
	 * preValidaCsosnItens.
	 */
	private BOTestado bo;
	private DocumentoSaidaDAO<DocumentoSaida> documentoSaidaDAO;
	private EncerramentoDocumentoSaidaService encerramentoDocumentoSaidaService;
	private ItemNotaSaidaSeriaisService<ItemNotaEntradaSerial, DocumentoSaida> itemNotaSaidaSeriaisService;
	private ItemNotaSaidaEstoqueService<ItemNotaSaidaEstoque, ItemNota, DocumentoSaida> itemNotaSaidaEstoqueService;
	private ValorNFService<ValorNF> valorNFService;
	private DescontoService<DescontoNF> descontoService;
	private AcessoService<Permissao> acessoService;
	private PessoaBO<Pessoa> pessoaBO;
	private CidadeBO<Cidade> cidadeBO;
	private EstadoBO<Estado> estadoBO;
	private CSOSNBO<CSOSN> csosnBO;
	private Date dataNota;
	private Cnae cnae;
	private Filial filial;
	private Cliente cliente;
	private OperacaoSaida operacaoSaida;
	private DocumentoSaida notaSaida;
	/**
	 * Built like notaSaida but with another number and a purchase-return order; testIsDevolucao
	 * relies on that single difference.
	 */
	private DocumentoSaida notaSaidaDevolucao;
	private DigitacaoEmissaoNF pedidoDevolucao;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		bo = new BOTestado();
		documentoSaidaDAO = mockery.mock(DocumentoSaidaDAO.class);
		encerramentoDocumentoSaidaService = mockery.mock(EncerramentoDocumentoSaidaService.class);
		itemNotaSaidaSeriaisService = mockery.mock(ItemNotaSaidaSeriaisService.class);
		itemNotaSaidaEstoqueService = mockery.mock(ItemNotaSaidaEstoqueService.class);
		valorNFService = mockery.mock(ValorNFService.class);
		descontoService = mockery.mock(DescontoService.class);
		acessoService = mockery.mock(AcessoService.class);
		pessoaBO = mockery.mock(PessoaBO.class);
		cidadeBO = mockery.mock(CidadeBO.class);
		estadoBO = mockery.mock(EstadoBO.class);
		csosnBO = mockery.mock(CSOSNBO.class);

		// Every mock is injected before any test runs, so each collaborator the object reaches is
		// a mock that fails on calls the test did not expect.
		bo.setDao(documentoSaidaDAO);
		bo.setEncerramentoDocumentoSaidaService(encerramentoDocumentoSaidaService);
		bo.setItemNotaSaidaSeriaisService(itemNotaSaidaSeriaisService);
		bo.setItemNotaSaidaEstoqueService(itemNotaSaidaEstoqueService);
		bo.setValorNFService(valorNFService);
		bo.setDescontoService(descontoService);
		bo.setAcessoService(acessoService);
		bo.setPessoaBO(pessoaBO);
		bo.setCidadeBO(cidadeBO);
		bo.setEstadoBO(estadoBO);
		bo.setCsosnBO(csosnBO);
		cnae = new Cnae();
		// Branch and client get the same CNPJ and the "ISENTO" state registration;
		// deixaPassarValidacoesExternas makes estadoBO accept any registration.
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).
			comCnpj("47871223000198").
			comInscricaoEstadual("ISENTO").
			noEnderecoPadrao().
			constroi();
		filial.setCnae(cnae);
		cliente = PessoaBuilder.pessoaPreenchida(Cliente.class).
			comCnpj("47871223000198").
			comInscricaoEstadual("ISENTO").
			noEnderecoPadrao().
			constroi();
		operacaoSaida = new OperacaoSaida();
		// Parsed from a day/month/year string; the same date serves as emission date, exit date
		// and the access date returned by the acessoService stub.
		dataNota = DateUtil.stringParaData("19/11/2014");
		pedidoDevolucao = new DigitacaoEmissaoNF();
		// This return type on the order is what makes notaSaidaDevolucao's items count as a
		// return.
		pedidoDevolucao.setTipoNota(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
		//
		//==== Constrói uma nota normal
		//
		notaSaida = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).
				daOperacao(operacaoSaida).
				daFilial(filial).
				daPessoa(cliente).
				comNumero("12345678").
				daSerie("001").
				doModelo(ModeloNotaFiscal.NF_ELETRONICA).
				emitidoNoDia(dataNota).
				comItem(ItemNotaBuilder.itemNotaSemGrade().constroi()).
				constroi();
		// "12:59" is the valid exit time that testValidaCabecalhoSemHoraSaida replaces with an
		// empty string.
		notaSaida.setDataSaida(dataNota);
		notaSaida.setHoraSaida("12:59");
		// Only the normal invoice gets a ValorNF, with a total of 100.00.
		notaSaida.setValorNF(new ValorNF());
		notaSaida.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(100.0));
		//
		//==== Uma nota de devolução
		//
		notaSaidaDevolucao = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).
				daOperacao(operacaoSaida).
				daFilial(filial).
				daPessoa(cliente).
				comNumero("22345678").
				daSerie("001").
				doModelo(ModeloNotaFiscal.NF_ELETRONICA).
				emitidoNoDia(dataNota).
				comItem(ItemNotaBuilder.itemNotaSemGrade().constroi()).
				constroi();
		notaSaidaDevolucao.setDataSaida(dataNota);
		notaSaidaDevolucao.setHoraSaida("12:59");
		notaSaidaDevolucao.setPedidos(Collections.singleton(pedidoDevolucao));
		// Stubs declared with allowing may be called any number of times, including none, so tests
		// that never flush or deproxy still satisfy tearDown.
		mockery.checking(new Expectations() {{
			allowing(documentoSaidaDAO).flush();
			allowing(documentoSaidaDAO).deproxy(with(any(Object.class)), with(any(Class.class))); will(MockUtil.echo());
		}});
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if any oneOf expectation, such as the deletion of serials in the cancel
		// tests, was not invoked.
		mockery.assertIsSatisfied();
	}

	/**
	 * With status CRIADA, cancelling the send must leave the NFe with an empty access key.
	 */
	public void testCancelamentoEnvioNotaCriada() {
		DocumentoSaida saida = assertCancelaFaturamentoEnvio(StatusInternoNFe.CRIADA);
		assertTrue(NullUtil.isEmpty(saida.getNotaFiscalEletronica().getChaveAcesso()));
	}

	public void testCancelamentoEnvioNotaOutrosStatus() {
		// For every status except CRIADA the key must survive; each pass adds fresh oneOf
		// expectations to the same mockery, which that pass's own call must consume.
		for (StatusInternoNFe status : StatusInternoNFe.values()) {
			if (status != StatusInternoNFe.CRIADA) {
				DocumentoSaida saida = assertCancelaFaturamentoEnvio(status);
				assertFalse("Não era para limpar a chave de acesso para o status "+status.name(),NullUtil.isEmpty(saida.getNotaFiscalEletronica().getChaveAcesso()));
			}
		}
	}
	
	/**
	 * Passes when no exception is thrown, since every external check is stubbed to succeed.
	 */
	public void testValidaCabecalho() {
		deixaPassarValidacoesExternas();
		bo.validaCabecalho(notaSaida);
	}

	public void testValidaCabecalhoSemHoraSaida() {
		deixaPassarValidacoesExternas();
		// An empty exit time must make header validation throw.
		notaSaida.setHoraSaida("");
		try {
			bo.validaCabecalho(notaSaida);
			fail("Aceitou uma nota com a hora de saída inválida");
		} catch (ValidationException e) {
			logger.debug("Ocorreu erro de validação, conforme esperado.",e);
		}
	}

	public void testValidaImpressaoNotaSemStatus() {
		// An NFe whose status was never set must be refused for printing with the
		// pending-processing message.
		notaSaida.setNotaFiscalEletronica(new NotaFiscalEletronica());
		try {
			bo.validaImpressaoNota(notaSaida);
			fail("Aceitou imprimir uma nota ainda não processada");
		} catch (ValidationException e) {
			assertTrue(e.getMessage().contains("Processamento da nota fiscal está pendente."));
		}
	}
	
	public void testIsDevolucao() {
		// Takes the single item each invoice got from its builder.
		assertFalse(bo.isDevolucao(notaSaida.getItens().iterator().next()));
		assertTrue(bo.isDevolucao(notaSaidaDevolucao.getItens().iterator().next()));
	}
	
	public void testIsDevolucaoLazyInitException() {
		// The orders collection is replaced by a mock that simulates an uninitialized lazy
		// collection, so the object must ask the DAO instead; jMock answers the two oneOf
		// expectations in the order declared, giving false on the first call and true on the
		// second, and the asserts check the result follows the DAO each time.
		notaSaidaDevolucao.setPedidos(MockUtil.mockCollectionLazyInit(mockery,Set.class,"listaDePedidosNaoInicializada"));
		final ItemNota itemNota = notaSaidaDevolucao.getItens().iterator().next();
		mockery.checking(new Expectations() {{
			oneOf(documentoSaidaDAO).isDevolucao(itemNota); will(returnValue(false));
			oneOf(documentoSaidaDAO).isDevolucao(itemNota); will(returnValue(true));
		}});
		assertFalse(bo.isDevolucao(itemNota));
		assertTrue(bo.isDevolucao(itemNota));
	}
	
	/**
	 * Stubs every outside check that header validation may call so it succeeds: the access service
	 * returns the shared branch and date, the client is found by its id, any IBGE code and state
	 * registration are valid, and the DAO returns an empty ListaMensagens.
	 */
	private void deixaPassarValidacoesExternas() {
		mockery.checking(new Expectations() {{
			allowing(acessoService).getFilial(); will(returnValue(filial));
			allowing(acessoService).getDataAcesso(); will(returnValue(dataNota));
			allowing(pessoaBO).buscaPeloId(cliente.getId()); will(returnValue(cliente));
			allowing(cidadeBO).existeCodigoIBGE(with(any(Integer.class))); will(returnValue(true));
			allowing(valorNFService).valida(with(any(ValorNF.class)),with(any(String.class)),with(any(ListaMensagens.class)));
			allowing(valorNFService).validaFrete(with(any(ValorNF.class)),with(any(ListaMensagens.class)));
			allowing(descontoService).valida(with(any(DescontoNF.class)),with(any(String.class)),with(any(ListaMensagens.class)));
			allowing(documentoSaidaDAO).valida(with(any(DocumentoSaida.class))); will(returnValue(new ListaMensagens()));
			allowing(estadoBO).inscricaoEstadualValida(with(any(Estado.class)),with(any(String.class))); will(returnValue(true));
		}});
	}
	
	/** Executa o cancelamento do faturamento de uma nota com o status informado e devolve a nota */
	private DocumentoSaida assertCancelaFaturamentoEnvio(StatusInternoNFe status) {
		// A bare invoice holding only an NFe with the given status and a 44-character access key,
		// so the assertions can tell whether the key was cleared.
		final DocumentoSaida saida = new DocumentoSaida();
		NotaFiscalEletronica nfe = new NotaFiscalEletronica();
		nfe.setStatusInterno(status);
		nfe.setChaveAcesso("01234567890123456789012345678901234567890123");
		saida.setNotaFiscalEletronica(nfe);
		mockery.checking(new Expectations() {{
			// Each cleanup step must run exactly once for this invoice; the closing record is
			// matched with any() because the object creates it itself.
			oneOf(itemNotaSaidaSeriaisService).apagaSeriais(saida);
			oneOf(itemNotaSaidaEstoqueService).apagaEstoqueNota(saida);
			oneOf(encerramentoDocumentoSaidaService).cancelaEnvio(with(any(EncerramentoDocumentoSaida.class)));
		}});
		// execução do método cancelaFaturamentoEnvio:
		bo.cancelaFaturamentoEnvio(CollectionUtil.listOf(saida));
		return saida;
	}
	
	/** Testa a validação da série utilizada */
	public void testValidaSerieCabecalho() {
		deixaPassarValidacoesExternas();
		
		// A manual invoice with series "0A" must be rejected with the series message, checked by a
		// regular expression on the exception text.
		notaSaida.setNotaManual(true);
		notaSaida.setSerie("0A");
		
		try {
			bo.validaCabecalho(notaSaida);
			fail("Não validou a série utilizada na nota fiscal.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.",e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: "+e.getMessage(),e.getMessage().matches(".*a série da nota manual só pode ser.*"));
		}
	}
	
	public void testPreValidaCsosnItens() {
		deixaPassarValidacoesExternas();
		
		// Replaces the builder's items with one item whose CSOSN code is 101.
		List<ItemNota> listaItensNota = new ArrayList<ItemNota>();
		ItemNota itemNota = new ItemNota();
		CSOSN csosn = new CSOSN();
		// Shadows the shared branch field; only this invoice gets a Simples Nacional branch.
		Filial filial = new Filial();

		filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		csosn.setCodigoCSOSN("101");
		itemNota.setCsosn(csosn);
		notaSaida.setFilial(filial);
		notaSaida.setItens(listaItensNota);
		notaSaida.getItens().add(itemNota);
		
		mockery.checking(new Expectations() {{
			// The CSOSN lookup returns the same object, so the object sees code 101 as stored.
			allowing(csosnBO).busca(csosn); will(returnValue(csosn));
		}});
		
		try {
			// Must throw, listing the items whose CSOSN allows credit use.
			bo.preValidaCsosnItens(notaSaida);
			fail("Não validou o CSOSN com permissão de aproveitamento de crédito.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.",e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: "+e.getMessage(),e.getMessage().matches(".*Os itens listados na tabela abaixo utilizam CSOSNs com permissão de aproveitamento.*"));
		}
	}
	
	/**
	 * Each override only delegates to the superclass, redeclaring the method in this class so the
	 * test can call it directly.
	 */
	private static class BOTestado extends DocumentoSaidaBOImpl<DocumentoSaida> {
		private static final long serialVersionUID = -8816323739506118793L;
		@Override
		public void validaCabecalho(DocumentoSaida pojo) {
			super.validaCabecalho(pojo);
		}
		@Override
		protected void preValidaCsosnItens(DocumentoSaida pojo) {
			super.preValidaCsosnItens(pojo);
		}
	}
}
