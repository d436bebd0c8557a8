/*
 * Unit-tests DocumentoFiscalBOImpl against jMock doubles. setUp builds a fresh Mockery and BO for
 * each test and injects six mocked collaborators. Each test declares what those collaborators may
 * answer and then drives the BO. tearDown checks that every declared expectation was met. The two
 * validation tests push one document through four totals in turn, changing the same ValorNF
 * between calls, so each step starts from the values the previous step left behind. The display
 * test swaps in overridden NFe getters that report to mocks, to prove the BO reads the nested XML.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.documentofiscal.model.bo.impl.DocumentoFiscalBOImpl;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeProc;
import com.ats.documentofiscal.model.util.builder.DocumentoEntradaBuilder;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Teste do {@link DocumentoFiscalBO}.
 * 
 * 
 */
public class DocumentoFiscalBOTest extends TestCase {
	/**
	 * Records each expected ValidationException at debug level, so its stack trace stays available
	 * without failing the test.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DocumentoFiscalBOTest.class);

	/**
	 * Recreated in setUp for each test, so expectations never carry over from one test to the
	 * next; tearDown asserts on this same instance.
	 */
	private Mockery mockery;
	/**
	 * The real implementation under test; the fields below are its collaborators, all of them
	 * mocks created by mockery.
	 */
	private DocumentoFiscalBOImpl<DocumentoFiscal> bo;
	private AcessoService<Permissao> acessoService;
	private PessoaBO<Pessoa> pessoaBO;
	private DocumentoFiscalDAO<DocumentoFiscal> documentoFiscalDAO;
	private CidadeBO<Cidade> cidadeBO;
	private ValorNFService<ValorNF> valorNFService;
	private DescontoService<DescontoNF> descontoService;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		bo = new DocumentoFiscalBOImpl<DocumentoFiscal>();
		// Each collaborator is a jMock mock, and any call that matches no expectation in the
		// running test makes jMock fail it, so every method the BO reaches must be listed in that
		// test's checking block.
		acessoService = mockery.mock(AcessoService.class);
		pessoaBO = mockery.mock(PessoaBO.class);
		documentoFiscalDAO = mockery.mock(DocumentoFiscalDAO.class);
		cidadeBO = mockery.mock(CidadeBO.class);
		valorNFService = mockery.mock(ValorNFService.class);
		descontoService = mockery.mock(DescontoService.class);
		
		// Setter injection makes the BO call these mocks instead of real services; it has to
		// happen here, before any test method runs.
		bo.setAcessoService(acessoService);
		bo.setPessoaBO(pessoaBO);
		bo.setDao(documentoFiscalDAO);
		bo.setCidadeBO(cidadeBO);
		bo.setValorNFService(valorNFService);
		bo.setDescontoService(descontoService);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		// Fails the test when a counted expectation, such as the atLeast(1) ones in
		// testInicializaParaExibicao, was not met; allowing() expectations accept zero calls and
		// never fail here.
		mockery.assertIsSatisfied();
	}

	/**
	 * Teste do método {@link DocumentoFiscalBO#valida(DocumentoFiscal)}.
	 */
	public void testValida() {
		// The builder prefills the entry document; only operation, number, series and issue date
		// are set explicitly here.
		final DocumentoEntrada doc = DocumentoEntradaBuilder.documentoEntradaPreenchido(DocumentoEntrada.class)
			.daOperacao(new OperacaoEntrada())
			.comNumero("1000")
			.daSerie("001")
			.emitidoNoDia("01/01/2014")
			.constroi();
		
		final Endereco endereco = EnderecoBuilder.enderecoPreenchido().constroi();
		
		// A supplier with a CNPJ and the default address; both pessoaBO lookups below return this
		// same instance.
		final Fornecedor pessoa = PessoaBuilder.pessoaPreenchida(Fornecedor.class).comCnpj().noEnderecoPadrao().constroi();
		
		doc.setPessoa(pessoa);
		
		final Filial filial = new Filial();
		filial.setEndereco(endereco);
		
		// allowing() lets the BO call each method any number of times, including none, so this
		// test judges only the outcome of valida and not the calls it makes.
		mockery.checking(new Expectations() {{
			allowing(acessoService).getFilial(); will(returnValue(filial));
			allowing(pessoaBO).busca(pessoa); will(returnValue(pessoa));
			allowing(pessoaBO).buscaPeloId(pessoa.getId()); will(returnValue(pessoa));
			allowing(documentoFiscalDAO).deproxy(with(any(Object.class)), with(any(Class.class))); will(MockUtil.echo());
			allowing(documentoFiscalDAO).valida(with(any(DocumentoFiscal.class))); will(returnValue(new ListaMensagens()));
			allowing(cidadeBO).existeCodigoIBGE(with(any(Integer.class))); will(returnValue(true));
			// These void service validations are permitted but do nothing, so they add no messages
			// of their own to the ListaMensagens they receive.
			allowing(valorNFService).valida(with(any(ValorNF.class)), with(any(String.class)), with(any(ListaMensagens.class)));
			allowing(valorNFService).validaFrete(with(any(ValorNF.class)), with(any(ListaMensagens.class)));
			allowing(descontoService).valida(with(any(DescontoNF.class)), with(any(String.class)), with(any(ListaMensagens.class)));
		}});
		
		// Step 1: a note total of 0 must be rejected with a message containing valor and then
		// zero.
		try {
			doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimal.ZERO);
			bo.valida(doc);
			fail("Aceitou uma nota com valor zero.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
				e.getMessage().matches(".*valor.*zero.*"));
		}
		
		// Step 2: a total of 100 with the builder's other values must pass; reaching the next line
		// without an exception is the check.
		doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.CEM);
		bo.valida(doc);
		
		// Step 3: items of 200.00, a discount of 100 and a total of 100 must be accepted.
		doc.getValorNF().getTotalNF().setValorTotalItens(new BigDecimal("200.00"));
		doc.getValorNF().getDesconto().setValor(BigDecimalUtil.CEM);
		doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.CEM);
		bo.valida(doc);
		
		// Step 4: items of 100, a discount of 100 and a total of 0.01 must be rejected with a
		// message matching desconto, maior and zero in that order.
		try {
			doc.getValorNF().getTotalNF().setValorTotalItens(BigDecimalUtil.CEM);
			doc.getValorNF().getDesconto().setValor(BigDecimalUtil.CEM);
			doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.UM_CENTESIMO);
			bo.valida(doc);
			fail("Aceitou uma nota com desconto maior do que o permitido.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
				e.getMessage().matches(".*desconto.*maior.*zero.*"));
		}
	}
	
	/**
	 * Testa o {@link DocumentoFiscalBO#valida(DocumentoFiscal)} com um documento de saída cuja pessoa é um fornecedor.
	 */
	public void testValidaSaidaFornecedor() {
		// An output document whose person is a Fornecedor, with its fields set by hand so valida
		// sees exactly these values.
		final DocumentoSaida doc = new DocumentoSaida();
		doc.setOperacao(new OperacaoSaida());
		doc.setNumero("1000");
		doc.setSerie("001");
		doc.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
		doc.setDataEmissao(DateUtil.stringParaData("01/01/2014"));
		
		// ValorNF needs both TotalNF and DescontoNF present, because the steps below write into
		// them through chained getters.
		ValorNF valorNF = new ValorNF();
		valorNF.setTotalNF(new TotalNF());
		valorNF.setDesconto(new DescontoNF());
		doc.setValorNF(valorNF);
		
		// One address instance serves both the supplier and the filial.
		final Endereco endereco = new Endereco();
		endereco.setCidade(new Cidade());
		// Any IBGE code is accepted here, because cidadeBO.existeCodigoIBGE is stubbed to return
		// true.
		endereco.getCidade().setCodigoIBGE(3106200);
		endereco.setCep(new Cep());
		endereco.setBairro("???");
		endereco.setNumero("123");
		endereco.setLogradouro("???");
		
		final Fornecedor pessoa = new Fornecedor();
		// Id 1 is the key that buscaPeloId is stubbed for below.
		pessoa.setId(1L);
		pessoa.setTipoPessoa(new Juridica());
		pessoa.setEndereco(endereco);
		
		doc.setPessoa(pessoa);
		
		final Filial filial = new Filial();
		filial.setEndereco(endereco);
		
		mockery.checking(new Expectations() {{
			allowing(acessoService).getFilial(); will(returnValue(filial));
			allowing(pessoaBO).busca(pessoa); will(returnValue(pessoa));
			allowing(pessoaBO).buscaPeloId(pessoa.getId()); will(returnValue(pessoa));
			allowing(documentoFiscalDAO).deproxy(with(any(Object.class)), with(any(Class.class))); will(MockUtil.echo());
			allowing(documentoFiscalDAO).valida(with(any(DocumentoFiscal.class))); will(returnValue(new ListaMensagens()));
			allowing(cidadeBO).existeCodigoIBGE(with(any(Integer.class))); will(returnValue(true));
			allowing(valorNFService).valida(with(any(ValorNF.class)), with(any(String.class)), with(any(ListaMensagens.class)));
			allowing(valorNFService).validaFrete(with(any(ValorNF.class)), with(any(ListaMensagens.class)));
			allowing(descontoService).valida(with(any(DescontoNF.class)), with(any(String.class)), with(any(ListaMensagens.class)));
		}});
		
		// The same four steps as testValida, expecting the same outcomes and messages.
		try {
			doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimal.ZERO);
			bo.valida(doc);
			fail("Aceitou uma nota com valor zero.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
				e.getMessage().matches(".*valor.*zero.*"));
		}
		
		doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.CEM);
		bo.valida(doc);
		
		doc.getValorNF().getTotalNF().setValorTotalItens(new BigDecimal("200.00"));
		doc.getValorNF().getDesconto().setValor(BigDecimalUtil.CEM);
		doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.CEM);
		bo.valida(doc);
		
		try {
			doc.getValorNF().getTotalNF().setValorTotalItens(BigDecimalUtil.CEM);
			doc.getValorNF().getDesconto().setValor(BigDecimalUtil.CEM);
			doc.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.UM_CENTESIMO);
			bo.valida(doc);
			fail("Aceitou uma nota com desconto maior do que o permitido.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
				e.getMessage().matches(".*desconto.*maior.*zero.*"));
		}
	}
	
	/**
	 * Testa o {@link DocumentoFiscalBO#inicializaParaExibicao(DocumentoFiscal)}.
	 */
	public void testInicializaParaExibicao() {
		// Two Runnable mocks of one type need distinct names, or jMock rejects the second one;
		// each mock only records that its getter was reached.
		final Runnable chamaXmlNFe = mockery.mock(Runnable.class, "chamaXmlNFe");
		final Runnable chamaXmlNFeProc = mockery.mock(Runnable.class, "chamaXmlNFeProc");
		
		DocumentoFiscal doc = new DocumentoFiscal();
		
		// Anonymous subclasses override the getters so they report to the mocks before returning;
		// every getXmlNFe call yields a new XmlNFe whose getNfeProc returns the superclass value.
		doc.setNotaFiscalEletronica(new NotaFiscalEletronica() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public XmlNFe getXmlNFe() {
				chamaXmlNFe.run();
				
				return new XmlNFe() {
					private static final long serialVersionUID = 1L;
					
					@Override
					public XmlNFeProc getNfeProc() {
						chamaXmlNFeProc.run();
						
						return super.getNfeProc();
					}
				};
			}
		});
		
		// atLeast(1) requires inicializaParaExibicao to read the XML and then its nfeProc, since
		// getNfeProc is reachable only through the returned XmlNFe; assertIsSatisfied in tearDown
		// fails the test otherwise.
		mockery.checking(new Expectations() {{
			atLeast(1).of(chamaXmlNFe).run();
			atLeast(1).of(chamaXmlNFeProc).run();
		}});
		
		bo.inicializaParaExibicao(doc);
	}
}
