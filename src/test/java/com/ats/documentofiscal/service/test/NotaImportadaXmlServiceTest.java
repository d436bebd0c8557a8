/*
 * Tests the NF-e XML import service by feeding it XML files from test resources and checking the
 * parsed note, the lookups it makes and the entry document it builds. In setUp every collaborator
 * is created as a jMock mock and injected into a ClasseTeste instance. Each test then registers
 * expectations for the lookups its note should trigger, and tearDown asserts that all of them were
 * met. The full flow is importaXml, resolvePendenciasIniciais, per-item adjustments,
 * resolvePendenciasFinais and montaDocumentoEntrada, bundled in assertImportacaoCompleta. Other
 * tests call single resolution steps directly through ClasseTeste, which widens access to them.
 */
package com.ats.documentofiscal.service.test;

import br.inf.portalfiscal.nfe.TNFe;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.util.builder.CfopBuilder;
import com.ats.basico.model.util.builder.FornecedorBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.FornecedorImportado;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.service.impl.NotaImportadaXmlServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JUnit 3 creates a new instance and calls setUp for each test method, so the Mockery, the mocks
 * and the service never carry expectations or state from one test into another.
 */
public class NotaImportadaXmlServiceTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(NotaImportadaXmlServiceTest.class); 
	/**
	 * Each constant is a suffix that carregaXmlTeste expands to a resource named
	 * notaImportadaXmlService.<suffix>.xml, found relative to this class's package.
	 */
	private static final String NOTA_DUPLICATAS = "duplicatas";
	private static final String NOTA_CSOSN = "csosn";
	private static final String NOTA_BASICA = "nota1";
	private static final String NOTA_CORROMPIDA = "corrompida";
	private static final String NOTA_BELITTA = "belitta.35141100633682000170550000000206001396106915";
	private static final String NOTA_ORALDENT = "oraldent.35150204552729000121550110002844891365360681";
	private static final String NOTA_DMK_ORIGEM_5 = "dmk.42150685120939000495550020007975611053247401";
	/**
	 * A new Mockery is made for every test. Expectations registered on it build up during the test
	 * and are verified in tearDown.
	 */
	private Mockery mockery;
	/**
	 * The service under test. The BO and service fields below are mocks handed to it through its
	 * setters.
	 */
	private ClasseTeste service;
	private CSTBO<CST> cstBO;
	private CSOSNBO<CSOSN> csosnBO;
	private CFOPBO<CFOP> cfopBO;
	private FornecedorBO<Fornecedor> fornecedorBO;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	private UnidadeBO<Unidade> unidadeBO;
	private AcessoService<Permissao> acessoService;
	private ValorNFService<ValorNF> valorNFService;
	private PisCofinsService pisCofinsService;
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	private CidadeBO<Cidade> cidadeBO;
	private CepBO<Cep> cepBO;
	private MessageService messageService;
	private ItemNotaBO<ItemNota> itemNotaBO;
	private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;
	/**
	 * The getFilial stub returns this same object. A test that changes its regime tributario
	 * therefore changes what the service reads on its next call.
	 */
	private Filial filial;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The Mockery has to exist before any mock is created, and the mocks have to be injected
		// before any test drives the service.
		mockery = new Mockery();
		service = new ClasseTeste();
		// Generic BO interfaces are mocked through their raw class, so these assignments are
		// unchecked conversions.
		cstBO = mockery.mock(CSTBO.class);
		csosnBO = mockery.mock(CSOSNBO.class);
		cfopBO = mockery.mock(CFOPBO.class);
		fornecedorBO = mockery.mock(FornecedorBO.class);
		produtoBO = mockery.mock(ProdutoBO.class);
		itemBO = mockery.mock(ItemBO.class);
		unidadeBO = mockery.mock(UnidadeBO.class);
		acessoService = mockery.mock(AcessoService.class);
		valorNFService = mockery.mock(ValorNFService.class);
		pisCofinsService = mockery.mock(PisCofinsService.class);
		parametroDocumentoFiscalEntrada = mockery.mock(ParametroDocumentoFiscalEntrada.class);
		cidadeBO = mockery.mock(CidadeBO.class);
		cepBO = mockery.mock(CepBO.class);
		messageService = mockery.mock(MessageService.class);
		itemNotaBO = mockery.mock(ItemNotaBO.class);
		enquadramentoIPIBO = mockery.mock(EnquadramentoIPIBO.class);
		// If the service calls a mock in a way no expectation matches, jMock fails the test with
		// an unexpected-invocation error. Every collaborator the service might touch is therefore
		// wired here, even when a test registers nothing for it.
		service.setCstBO(cstBO );
		service.setCsosnBO(csosnBO );
		service.setCfopBO(cfopBO );
		service.setFornecedorBO(fornecedorBO );
		service.setProdutoBO(produtoBO );
		service.setItemBO(itemBO );
		service.setUnidadeBO(unidadeBO );
		service.setAcessoService(acessoService );
		service.setValorNFService(valorNFService );
		service.setPisCofinsService(pisCofinsService );
		service.setParametroDocumentoFiscalEntrada(parametroDocumentoFiscalEntrada );
		service.setCidadeBO(cidadeBO );
		service.setCepBO(cepBO );
		service.setMessageService(messageService);
		service.setItemNotaBO(itemNotaBO);
		service.setEnquadramentoIPIBO(enquadramentoIPIBO);
		// Built through PessoaBuilder and shared with the getFilial allowance below, so every test
		// sees the same filial unless it registers another.
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		mockery.checking(new Expectations() {
			{
				// allowing accepts zero or more calls, so tests that never ask for the filial
				// still pass verification in tearDown.
				allowing(acessoService).getFilial();will(returnValue(filial));
				// Any IPI enquadramento code resolves to an empty EnquadramentoIPI. This keeps IPI
				// lookups from needing expectations in each test.
				allowing(enquadramentoIPIBO).buscaPeloCodigo(with(any(String.class)));will(returnValue(new EnquadramentoIPI()));
				// The stub echoes its first argument: a call with "50" returns "50". IPI CSTs
				// therefore reach the entry document unchanged in these tests.
				allowing(itemNotaBO).transformaCstIpiParaEntrada(with(any(String.class)));will(MockUtil.executeFunction("Devolve o CST de IPI recebido", new Function<Invocation, String>() {
					
					@Override
					public String apply(Invocation inv) {
						return (String) inv.getParameter(0);
					}
				}));
			}
		});
	}
	
	@Override
	protected void tearDown() throws Exception {
		// Runs after every test. A oneOf, exactly or atLeast(1) expectation that the service never
		// triggered fails the test here, even when every assert passed.
		mockery.assertIsSatisfied();
		super.tearDown();
	}
	
	public void testImportaXmlInvalido() {
		try
		{
			// An empty string is not XML, so importaXml has to throw. Any exception type counts as
			// rejection.
			service.importaXml("");
			// fail throws AssertionFailedError, which is an Error and not an Exception, so the
			// catch below cannot swallow it and hide an accepted input.
			fail("Aceitou um XML inválido");
		}
		catch (Exception e)
		{
			logger.debug("Rejeitou conforme esperado", e);
		}
	}

	public void testImportaXml() {
		// Valida entradas
		try
		{
			// The corrupted resource must be rejected in the same way before the valid notes are
			// checked.
			service.importaXml(carregaXmlTeste(NOTA_CORROMPIDA));
			fail("Aceitou um XML inválido.");
		}
		catch (Exception e)
		{
			logger.debug("Rejeitou o XML da forma esperada.", e);
		}
		
		
		// nota1 is the reference note for most tests. It has one item with ICMS CST 00 at 18
		// percent on a base of 10, as the asserts below show.
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		assertNotNull(nota);
		LogUtil.debugDumpXML(logger, "Nota exportada", nota);
		assertEquals("31130501339695000101559000003000633929504395", nota.getChaveNFe());
		// The raw XML is kept on the note alongside the parsed structure.
		assertNotNull(nota.getXml());
		
		// Estrutura da nota
		TNFe.InfNFe infNFe = nota.getInfNFe();
		assertNotNull(infNFe);
		
		// Identificação da nota
		assertNotNull(infNFe.getIde());
		// The emission date may sit in either dhEmi or dEmi, so both go through NullUtil.coalesce.
		// DateUtil.somenteData drops the time part before the comparison.
		assertEquals(DateUtil.stringParaData("28/05/2013"), DateUtil.somenteData(NullUtil.coalesce(infNFe.getIde().getDhEmi(), infNFe.getIde().getDEmi())));
		assertEquals("300063", infNFe.getIde().getNNF());
		assertEquals("900", infNFe.getIde().getSerie());
		
		// Validação de totais da nota
		TNFe.InfNFe.Total.ICMSTot icmsTot = infNFe.getTotal().getICMSTot();
		// BigDecimal.equals also compares scale, so 10 and 10.00 would differ. These amounts are
		// compared through BigDecimalUtil.equals instead of assertEquals.
		assertTrue(BigDecimalUtil.equals(new BigDecimal("10"), icmsTot.getVBC()));
		assertTrue(BigDecimalUtil.equals(new BigDecimal("1.80"), icmsTot.getVICMS()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVBCST()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVST()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVIPI()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVPIS()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVCOFINS()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVFrete()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVDesc()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVOutro()));
		// With IPI, ST, PIS, COFINS, freight, discount and other charges all zero, the note total
		// vNF of 10 equals the ICMS base vBC of 10.
		assertTrue(BigDecimalUtil.equals(new BigDecimal("10"), icmsTot.getVNF()));
		
		TNFe.InfNFe.Emit emit = infNFe.getEmit();
		assertNotNull(emit);
		assertEquals("01339695000101", emit.getCNPJ());
		// The emitter address fields are compared as raw XML strings. testSugereFornecedor checks
		// how montaFornecedor turns these same values into a supplier address.
		assertEquals("30510300", emit.getEnderEmit().getCEP());
		assertEquals("1058", emit.getEnderEmit().getCPais());
		assertEquals("BRASIL", emit.getEnderEmit().getXPais());
		// The UF is read as an enum constant, so its name() is compared with the state code.
		assertEquals("MG", emit.getEnderEmit().getUF().name());
		assertEquals("RUA SANTO ANTONIO", emit.getEnderEmit().getXLgr());
		assertEquals("10", emit.getEnderEmit().getNro());
		assertEquals("NOVA GAMELEIRA", emit.getEnderEmit().getXBairro());
		assertEquals("3106200", emit.getEnderEmit().getCMun());
		assertEquals("BELO HORIZONTE", emit.getEnderEmit().getXMun());
		
		// Validação dos itens
		assertNotNull(nota.getItens());
		assertEquals(1, nota.getItens().size());
		// CollectionUtil.primeiro takes the only item, since the size was just asserted to be 1.
		ItemNotaImportada item = CollectionUtil.primeiro(nota.getItens());
		TNFe.InfNFe.Det.Prod prod = item.getDet().getProd();
		assertEquals(1, item.getDet().getNItem().intValue());
		assertEquals("00000001", prod.getCProd());
		// An empty cEAN element comes back as an empty string, not as null.
		assertEquals("", prod.getCEAN());
		assertEquals("Teste", prod.getXProd());
		assertEquals("40011000", prod.getNCM());
		
		// Impostos de ICMS
		assertNotNull(item.getIcms());
		// Origin 0 and CST 00 correspond to the three-character key 000 that testImportaCST
		// expects resolveCST to look up.
		assertEquals("0", item.getIcms().getOrig());
		assertEquals("00", item.getIcms().getCST());
		assertTrue(BigDecimalUtil.equals(new BigDecimal("10"), item.getIcms().getVBC()));
		assertTrue(BigDecimalUtil.equals(new BigDecimal("18"), item.getIcms().getPICMS()));
		// vICMS 1.8 is vBC 10 times pICMS 18 percent.
		assertTrue(BigDecimalUtil.equals(new BigDecimal("1.8"), item.getIcms().getVICMS()));
		// The destination ST field is absent from this note and must stay null rather than become
		// zero.
		assertNull(item.getIcms().getVICMSSTDest());
		

		// Valida uma nota com CSOSN e sem destaque de ICMS
		nota = service.importaXml(carregaXmlTeste(NOTA_CSOSN));
		
		
		// Valida uma nota com duplicatas
		nota = service.importaXml(carregaXmlTeste(NOTA_DUPLICATAS));
	}
	
	public void testImportaCST() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();
		// CST 999 and CSOSN 888 are arbitrary codes. The mocks only pass them along the lookup
		// chain.
		final CST cst = new CST(); cst.setCodigoCST("999");
		final CSOSN csosn = new CSOSN();csosn.setCodigoCSOSN("888");
		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		cst.setCfopsEntrada(CollectionUtil.listOf(cfop));
		
		mockery.checking(new Expectations(){
			{
				allowing(acessoService).getFilial();will(returnValue(filial));
				// For this single-item note, resolveCST must hit each oneOf exactly once and in
				// this order. It looks up CST 000, converts CFOP 5101 to 1101, looks up 1101, maps
				// the CST code to CSOSN 888 and finally fetches that CSOSN.
				oneOf(cstBO).lookupPorChave("000");will(returnValue(cst));
				oneOf(cfopBO).saidaParaEntrada("5101");will(returnValue("1101"));
				oneOf(cfopBO).lookupPorChave("1101");will(returnValue(cfop));
				// converteParaCSOSN only matches if it receives the code of the CST that
				// lookupPorChave just returned. The two BigDecimal arguments are left open.
				oneOf(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)), with(any(BigDecimal.class)));will(returnValue(csosn.getCodigoCSOSN()));
				oneOf(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());will(returnValue(csosn));
			}
		});
		
		service.resolveCST(nota, validation);
		
		// Problems recorded in the ValidationDSL surface here as a ValidationException, as
		// testImportaFornecedor relies on. Reaching the end means every lookup succeeded.
		validation.valida();
		
		
	}
	
	public void testImportaFornecedor() {
		// Valida resolução de fornecedor
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();
		mockery.checking(new Expectations(){
			{
				// exactly(2) covers the first and second resolveFornecedor calls below. Both find
				// no supplier for the emitter CNPJ.
				exactly(2).of(fornecedorBO).retornaPessoaPeloCpfCnpj("01339695000101");will(returnValue(null));
			}
		});
		
		service.resolveFornecedor(nota, validation);
		validation.valida();
		// When no supplier is found and nothing is confirmed yet, automatic registration is only
		// flagged as pending and validation passes.
		assertTrue(nota.getPendencias().getCadastrarFornecedorAutomaticamente());
		
		try
		{
			// Once automatic registration is confirmed, the still-missing supplier becomes a
			// validation error. The try wraps both calls, so an exception from either one counts.
			nota.getConfirmacoes().setCadastrarFornecedorAutomaticamente(true);
			service.resolveFornecedor(nota, validation);
			validation.valida();
			fail("Aceitou fornecedor não salvo em banco.");
		}
		catch (ValidationException e)
		{
			logger.debug("Erro de validação ocorreu conforme o esperado.", e);
		}
		
		final Fornecedor fornecedor = new Fornecedor();
		// A new ValidationDSL is needed because the previous one still holds the error from the
		// rejected attempt.
		validation = new ValidationDSL();
		mockery.checking(new Expectations(){
			{
				// This third lookup finds a supplier, and resolveFornecedor must store it on the
				// note's FornecedorImportado.
				oneOf(fornecedorBO).retornaPessoaPeloCpfCnpj("01339695000101");will(returnValue(fornecedor));
			}
		});
		
		service.resolveFornecedor(nota, validation);
		assertNotNull(nota.getFornecedorImportado().getFornecedor());
	}
	
	public void testImportaProdutoInexistente() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();
		// Valida resolução de produtos
		final Unidade unidade = new Unidade();
		// The note's supplier is set by hand, so resolveProdutos can run without resolveFornecedor
		// having run first.
		final Fornecedor fornecedor = new Fornecedor();fornecedor.setId(1L);
		nota.setFornecedorImportado(new FornecedorImportado());
		nota.getFornecedorImportado().setFornecedor(fornecedor);
		mockery.checking(new Expectations(){
			{
				// Both product searches return empty maps: by supplier code 00000001 and by
				// reference. The item therefore keeps no product. The unit is still looked up
				// exactly once.
				oneOf(produtoBO).buscaCodigoFornecedor(fornecedor, CollectionUtil.listOf("00000001"));will(returnValue(new HashMap<String, Produto>()));
				oneOf(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
				oneOf(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
			}
		});
		// Valida resolução de produtos
		service.resolveProdutos(nota, validation);
		validation.valida();
		ItemNotaImportada itemImp = CollectionUtil.primeiro(nota.getItens());
		assertNull(itemImp.getProduto());
		
	}
	
	public void testImportaProdutoExistente() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();
		// Valida resolução de produtos
		final Fornecedor fornecedor = new Fornecedor();fornecedor.setId(1L);
		nota.setFornecedorImportado(new FornecedorImportado());
		nota.getFornecedorImportado().setFornecedor(fornecedor);
		final Produto produto = new Produto();
		final Unidade unidade = new Unidade();
		mockery.checking(new Expectations(){
			{
				// The product is found under code 00000001, but relacaoFornecedor returns null, so
				// no link exists yet between this product and this supplier.
				oneOf(produtoBO).buscaCodigoFornecedor(fornecedor, CollectionUtil.listOf("00000001"));will(returnValue(MapUtil.cria("00000001", produto)));
				oneOf(itemBO).buscaCodProdPorRef(CollectionUtil.listOf("00000001"));will(returnValue(MapUtil.cria("00000001", produto)));
				oneOf(produtoBO).relacaoFornecedor(produto, fornecedor);will(returnValue(null));
				oneOf(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
			}
		});
		nota.getFornecedorImportado().setFornecedor(fornecedor);
		service.resolveProdutos(nota, validation);
		validation.valida();
		ItemNotaImportada itemImp = CollectionUtil.primeiro(nota.getItens());
		assertNotNull(itemImp.getProduto());
		// The missing link must be reported as the pending task of linking products to the
		// supplier.
		assertTrue(nota.getPendencias().getVincularProdutosFornecedor());	
	
	}
	
	public void testSugereFornecedor() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));

		// Valida resolução de fornecedor
		final Cidade cidade = new Cidade();
		final Cep cep = new Cep(); cep.setNumero("30510300");
		mockery.checking(new Expectations(){
			{
				// The city is looked up by IBGE code 3106200, the cMun asserted in testImportaXml
				// passed as a number. The CEP is looked up by the emitter's 30510300.
				oneOf(cidadeBO).buscaCodigoIBGE(3106200);will(returnValue(cidade));
				oneOf(cepBO).buscaPorNumeroCep("30510300");will(returnValue(cep));
			}
		});
		Fornecedor fornecedor = service.montaFornecedor(nota);
		assertNotNull(fornecedor);
		assertEquals("Outra Filial", fornecedor.getNome());
		// The single street string RUA SANTO ANTONIO must be split into the type RUA and the name
		// SANTO ANTONIO.
		assertEquals("RUA", fornecedor.getEndereco().getTipo());
		assertEquals("SANTO ANTONIO", fornecedor.getEndereco().getLogradouro());
		assertEquals("30510300", fornecedor.getEndereco().getCep().getNumero());
		assertNotNull(fornecedor.getEndereco().getCidade());

		mockery.checking(new Expectations(){
			{
				// The CSOSN note's emitter has a different city code and CEP, so new expectations
				// are registered. The same Cidade and Cep objects are reused as return values.
				oneOf(cidadeBO).buscaCodigoIBGE(2927408);will(returnValue(cidade));
				oneOf(cepBO).buscaPorNumeroCep("41830590");will(returnValue(cep));
			}
		});
		nota = service.importaXml(carregaXmlTeste(NOTA_CSOSN));
		fornecedor = service.montaFornecedor(nota);
		assertEquals("LEVE DISPLAY COMERCIO, PRESTAÇÃO DE SERVIÇOS E IMP LTDA", fornecedor.getNome());
		
	}
	
	public void testSugereFornecedorOutrasNotas() {
		NotaImportada nota = service.importaXml(carregaXmlTeste("31130821963582000181550010000014291000014292"));
		// Valida resolução de fornecedor
		final Cidade cidade = new Cidade();
		final Cep cep = new Cep(); cep.setNumero("33500000");
		mockery.checking(new Expectations(){
			{
				oneOf(cidadeBO).buscaCodigoIBGE(3117876);will(returnValue(cidade));
				oneOf(cepBO).buscaPorNumeroCep(cep.getNumero());will(returnValue(cep));
			}
		});
		Fornecedor fornecedor = service.montaFornecedor(nota);
		// A CNPJ emitter must yield a legal-entity supplier. getTipoPessoa is cast to Juridica to
		// read the CNPJ, and any other type would throw ClassCastException.
		assertEquals("21963582000181", ((Juridica)fornecedor.getTipoPessoa()).getCnpj());
		
	}
	
	public void testMontaDocumentoEntrada() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		final CST cst = new CST(); cst.setCodigoCST("999");
		// CSOSN 400 is the object returned for the code that converteParaCST yields on the CSOSN
		// note. CSOSN 888 is returned for every CST-to-CSOSN conversion.
		final CSOSN csosn400 = new CSOSN(); csosn400.setCodigoCSOSN("400");
		final CSOSN csosn = new CSOSN(); csosn.setCodigoCSOSN("888");
		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		cst.setCfopsEntrada(CollectionUtil.listOf(cfop));
		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setAtivo(true);
		// The reference 123456 is the key under which buscaCodProdPorRef returns this product.
		final Produto produto = new Produto();produto.setReferencia("123456");
		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();unidadeItem.setUnidade(unidade);
		
		// These expectations cover all three notes imported below, which together use the output
		// CFOPs 5101, 6401 and 6102. The conversion and lookup of each CFOP code are oneOf, so
		// each may happen only once across the three imports.
		mockery.checking(new Expectations(){
			{
				// Lookup de impostos
				atLeast(1).of(cstBO).lookupPorChave(with(MockUtil.stringOfSize(3)));will(returnValue(cst));
				// converteParaCST is expected with the CSOSN code 0400, a zero value and null. The
				// result 400 is then fetched through buscaPeloCodidoCSOSN.
				atLeast(1).of(csosnBO).converteParaCST("0400", BigDecimalUtil.ZERO, null);will(returnValue("400"));
				oneOf(cfopBO).saidaParaEntrada("5101");will(returnValue("1101"));
				oneOf(cfopBO).saidaParaEntrada("6401");will(returnValue("2401"));
				oneOf(cfopBO).saidaParaEntrada("6102");will(returnValue("2102"));
				oneOf(cfopBO).lookupPorChave("1101");will(returnValue(cfop));
				oneOf(cfopBO).lookupPorChave("2401");will(returnValue(cfop));
				oneOf(cfopBO).lookupPorChave("2102");will(returnValue(cfop));
				// aNonNull requires both BigDecimal arguments to be present whenever a CST code is
				// converted to a CSOSN.
				atLeast(1).of(csosnBO).converteParaCSOSN(with(any(String.class)), with(aNonNull(BigDecimal.class)), with(aNonNull(BigDecimal.class)));will(returnValue(csosn.getCodigoCSOSN()));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn400.getCodigoCSOSN());will(returnValue(csosn400));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());will(returnValue(csosn));
				oneOf(cfopBO).lookupPorChave("5101");will(returnValue(cfop));
				oneOf(cfopBO).lookupPorChave("6102");will(returnValue(cfop));
				oneOf(cfopBO).lookupPorChave("6401");will(returnValue(cfop));
				// Lookup do fornecedor
				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));will(returnValue(fornecedor));
				// Lookup do produto
				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(any(Fornecedor.class)), with(any(List.class)));will(
						MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						// Every requested reference maps to the one product, so any item code in
						// any of the three notes finds it.
						List<String> referencias = (List<String>)inv.getParameter(1);
						Map<String, Produto> produtos = new HashMap<String, Produto>();
						for (String referencia : referencias)
							produtos.put(referencia, produto);
						return produtos;
					}
				}));
				// The reference lookup answers with a single-entry map keyed by 123456, whatever
				// list it receives.
				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(MapUtil.cria(produto.getReferencia(), produto)));
				// Lookup da relação fornecedor e produto
				atLeast(1).of(produtoBO).relacaoFornecedor(produto, fornecedor);will(returnValue(relacionamentoFornecedor));
				// buscaUnidade must receive this exact product, unit and ENTRADA direction. The
				// returned UnidadeItem wraps the same Unidade that assertImportacaoCompleta sets
				// on each item.
				atLeast(1).of(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);will(returnValue(unidadeItem));
				atLeast(1).of(itemBO).usaSeriais(with(any(Item.class)));will(returnValue(false));
				atLeast(1).of(itemBO).usaGrade(with(any(Item.class)));will(returnValue(false));
				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
				// totaliza has no will clause, so the call is only counted. The list argument has
				// to match MockUtil.listOf(ItemNota.class).
				atLeast(1).of(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)), with(any(ValorNF.class)), with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));
				// Both filial parameters read false for any filial during these imports.
				atLeast(1).of(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(with(any(Filial.class)));will(returnValue(false));
				atLeast(1).of(produtoBO).buscaPeloId(with(any(Long.class)));will(returnValue(produto));
				atLeast(1).of(parametroDocumentoFiscalEntrada).getStXmlVerdadeiros(with(any(Filial.class)));will(returnValue(false));
				atLeast(1).of(valorNFService).isNotaXmlImportado(with(any(NotaEntradaMercadoria.class)));will(returnValue(true));

			}
		});
		
		NotaEntradaMercadoria notaEntrada = assertImportacaoCompleta(nota, unidade);
		
		nota = service.importaXml(carregaXmlTeste(NOTA_CSOSN));
		// The first item of the CSOSN note carries PIS CST 07 in its XML.
		assertEquals("07", nota.getItens().iterator().next().getPis().getCST());
		
		notaEntrada = assertImportacaoCompleta(nota, unidade);
		// The built item is expected to carry PIS CST 71, not the 07 from the XML. This matches
		// the 071 entry PIS CST that addImpostoProduto gives each product.
		assertEquals("71", notaEntrada.getItens().iterator().next().getPis().getCst());
		
		nota = service.importaXml(carregaXmlTeste(NOTA_DUPLICATAS));
		notaEntrada = assertImportacaoCompleta(nota, unidade);
		// The duplicatas note must produce a payment with a set of parcels.
		assertNotNull(notaEntrada.getPagamento());
		assertNotNull(notaEntrada.getPagamento().getParcelas());
		// The parcels are copied into a list, so the checks below follow the order in which the
		// payment's collection yields them.
		List<Parcela> parcelas = new ArrayList<Parcela>(notaEntrada.getPagamento().getParcelas());
		// The iterator yields triples of document number, due date and value for six parcels. Five
		// parcels are 210.39 and the last is 210.38, for a total of 1262.33.
		UnmodifiableIterator<Object> iterator = Iterators.forArray("020098770A", "14/05/2013", 210.39, "020098770B", "11/06/2013", 210.39, "020098770C", "09/07/2013", 210.39, "020098770D", "06/08/2013", 210.39, "020098770E", "03/09/2013", 210.39, "020098770F", "01/10/2013", 210.38 );
		for (Parcela par : parcelas) {
			assertEquals(iterator.next().toString(), par.getDocumento());
			assertEquals(DateUtil.stringParaData(iterator.next().toString()), par.getDataVencimento());
			// Each loop pass consumes exactly three iterator values, one for each field of the
			// parcel.
			assertEquals(iterator.next(), par.getValorParcela());
		}
		// With fewer than six parcels the iterator still has values and this fails. With more,
		// next() throws NoSuchElementException inside the loop, so the count must be exactly six.
		assertFalse(iterator.hasNext());
		
	}
	
	public void testImportacaoNotaCial() {
		NotaImportada notaImportada = service.importaXml(carregaXmlTeste(NOTA_DUPLICATAS));
		// The operation and entry date are set before resolution, as assertImportacaoCompleta also
		// does.
		notaImportada.setOperacao(new OperacaoEntrada());
		notaImportada.setDataEntrada(DateUtil.getDataAtual());
		final CST cst = new CST();
		final CSOSN csosn = new CSOSN();
		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		final Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();
		mockery.checking(new Expectations(){
			{
				// In this note the CST key looked up is 410 and the output CFOP 6401 becomes 2401.
				// Every CFOP key then resolves to the one filled CFOP.
				atLeast(1).of(cstBO).lookupPorChave("410");will(returnValue(cst));
				// The CST and CSOSN objects have no codes, so the conversion matches a null CST
				// code and answers a null CSOSN code.
				atLeast(1).of(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)), with(any(BigDecimal.class)));will(returnValue(csosn.getCodigoCSOSN()));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN("900");will(returnValue(csosn));
				atLeast(1).of(cfopBO).saidaParaEntrada("6401");will(returnValue("2401"));
				atLeast(1).of(cfopBO).lookupPorChave(with(any(String.class)));will(returnValue(cfop));
				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj("45170289000125");will(returnValue(fornecedor));
				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));will(MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						// Each call builds a new product described with the first reference of the
						// requested list. Only that first reference is answered.
						String referencia = ((List<String>)inv.getParameter(1)).iterator().next();
						return MapUtil.cria(referencia, ProdutoBuilder.produtoPreenchido(Produto.class).descritoComo("Produto ref " + referencia).constroi());
					}
				}));
				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
				atLeast(1).of(produtoBO).relacaoFornecedor(with(any(Produto.class)), with(any(Fornecedor.class)));will(returnValue(new RelacionamentoFornecedor()));
				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
				atLeast(1).of(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(filial);will(returnValue(false));
				atLeast(1).of(itemBO).buscaUnidade(with(any(Item.class)), with(any(Unidade.class)), with(EntradaSaida.ENTRADA));will(returnValue(unidadeItem));
				atLeast(1).of(itemBO).usaSeriais(with(any(Item.class)));will(returnValue(false));
				atLeast(1).of(itemBO).usaGrade(with(any(Item.class)));will(returnValue(false));
			}
		});
		
		// Only the two resolution phases run, with no per-item adjustments and no document build.
		// The test passes when nothing throws and every atLeast(1) expectation was hit.
		service.resolvePendenciasIniciais(notaImportada);
		service.resolvePendenciasFinais(notaImportada);
	}
	
	public void testXmlDuplicataIncompleta() {
		NotaImportada nota = service.importaXml(carregaXmlTeste("31141003131314000111550010001000941021770428"));

		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();unidadeItem.setUnidade(unidade);
		final Fornecedor fornecedor = new Fornecedor(); fornecedor.setAtivo(true);
		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		final CST cst = new CST();
		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");
		// Exactly one messageService.error call is required, and the full import in
		// assertImportacaoCompleta must still complete.
		mockery.checking(new Expectations() {{
			// Lookups de impostos (deve ser chamado nas listas de itens)
			atLeast(1).of(cstBO).lookupPorChave(with(MockUtil.stringOfSize(3)));will(returnValue(cst));
			// Any four-character CFOP key and any three-character CST key resolve to the same
			// objects. 5403 is the one output CFOP this note may convert.
			atLeast(1).of(cfopBO).lookupPorChave(with(MockUtil.stringOfSize(4)));will(returnValue(cfop));
			atLeast(1).of(cfopBO).saidaParaEntrada("5403");will(returnValue("1403"));
			atLeast(1).of(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)), with(any(BigDecimal.class)));will(returnValue(csosn.getCodigoCSOSN()));
			atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());will(returnValue(csosn));
			// Lookup do fornecedor
			atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));will(returnValue(fornecedor));
			// Lookup do produto
			atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(any(Fornecedor.class)), with(any(List.class)));will(
					MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
				
				@Override
				public Map<String, Produto> apply(Invocation inv) {
					List<String> referencias = (List<String>)inv.getParameter(1);
					Map<String, Produto> produtos = new HashMap<String, Produto>();
					for (String referencia : referencias)
						produtos.put(referencia, produto);
					return produtos;
				}
			}));
			atLeast(1).of(produtoBO).relacaoFornecedor(produto, fornecedor);will(returnValue(relacionamentoFornecedor));
			// with(produto.getId()) pins buscaPeloId to the id the builder gave the product.
			atLeast(1).of(produtoBO).buscaPeloId(with(produto.getId()));will(returnValue(produto));
			atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
			atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
			atLeast(1).of(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);will(returnValue(unidadeItem));
			atLeast(1).of(itemBO).usaSeriais(with(any(Item.class)));will(returnValue(false));
			atLeast(1).of(itemBO).usaGrade(with(any(Item.class)));will(returnValue(false));
			atLeast(1).of(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(with(any(Filial.class)));will(returnValue(false));
			atLeast(1).of(parametroDocumentoFiscalEntrada).getStXmlVerdadeiros(with(any(Filial.class)));will(returnValue(false));
			// With no will clause, jMock returns false for this boolean, unlike the tests that
			// stub it to true.
			oneOf(valorNFService).isNotaXmlImportado(with(any(NotaEntradaMercadoria.class)));
			oneOf(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)), with(any(ValorNF.class)), with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));
			oneOf(messageService).error(with(any(String.class)));
		}});
		assertImportacaoCompleta(nota, unidade);
	}
	
	public void testMontaNotaCsosn() {
		// The XML gives every item of this note nonzero PIS and COFINS rates.
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BELITTA));
		for (ItemNotaImportada itemNotaImportada : nota.getItens()) {
			assertFalse(BigDecimalUtil.isZero(itemNotaImportada.getPis().getPPIS()));
			assertFalse(BigDecimalUtil.isZero(itemNotaImportada.getCofins().getPCOFINS()));
		}
		final Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
		final CST cst = new CST(); cst.setCodigoCST("999");
		final CFOP cfop = CfopBuilder.cfopPreenchido().comCodigo("6102").constroi();
		final CSOSN csosn101 = new CSOSN(); csosn101.setCodigoCSOSN("101");
		final CSOSN csosn202 = new CSOSN(); csosn202.setCodigoCSOSN("202");
		final CSOSN csosnDerivado = new CSOSN(); csosnDerivado.setCodigoCSOSN("888");
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();unidadeItem.setUnidade(unidade);

		mockery.checking(new Expectations(){
			{
				// Lookups de impostos (deve ser chamado nas listas de itens)
				atLeast(1).of(csosnBO).converteParaCST(with(any(String.class)), with(any(BigDecimal.class)), with(any(BigDecimal.class)));will(returnValue(cst.getCodigoCST()));
				atLeast(1).of(cstBO).lookupPorChave(cst.getCodigoCST());will(returnValue(cst));
				atLeast(1).of(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)), with(any(BigDecimal.class)));will(returnValue(csosnDerivado.getCodigoCSOSN()));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn101.getCodigoCSOSN());will(returnValue(csosn101));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn202.getCodigoCSOSN());will(returnValue(csosn202));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosnDerivado.getCodigoCSOSN());will(returnValue(csosnDerivado));
				// Every output CFOP converts to 6102, so one CFOP object covers all items.
				atLeast(1).of(cfopBO).saidaParaEntrada(with(any(String.class)));will(returnValue(cfop.getCfop()));
				atLeast(1).of(cfopBO).lookupPorChave(cfop.getCfop());will(returnValue(cfop));
				// Lookup do fornecedor
				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));will(returnValue(fornecedor));
				// Lookup do produto
				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));will(
						MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						List<String> referencias = (List<String>)inv.getParameter(1);
						Map<String, Produto> produtos = new HashMap<String, Produto>();
						for (String referencia : referencias)
							produtos.put(referencia, produto);
						return produtos;
					}
							
				}));
				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
				atLeast(1).of(produtoBO).relacaoFornecedor(produto, fornecedor);will(returnValue(relacionamentoFornecedor));
				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
				atLeast(1).of(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(filial);will(returnValue(false));
				atLeast(1).of(parametroDocumentoFiscalEntrada).getStXmlVerdadeiros(filial);will(returnValue(false));
				atLeast(1).of(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);will(returnValue(unidadeItem));
				// The serial and grade checks are pinned to this exact product instance, so each
				// item must resolve to it.
				atLeast(1).of(itemBO).usaSeriais(produto);will(returnValue(false));
				atLeast(1).of(itemBO).usaGrade(produto);will(returnValue(false));
				atLeast(1).of(produtoBO).buscaPeloId(produto.getId());will(returnValue(produto));
				atLeast(1).of(valorNFService).isNotaXmlImportado(with(any(DocumentoEntrada.class)));will(returnValue(true));
				atLeast(1).of(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)), with(any(ValorNF.class)), with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));

			}
		});
		
		// filial is the object the getFilial stub returns, so setting its regime here decides
		// which PIS and COFINS treatment the service applies during the import that follows.
		filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);
		NotaEntradaMercadoria notaEntrada = assertImportacaoCompleta(nota, unidade);

		for (ItemNota itemNota : notaEntrada.getItens()) {
			assertNotNull(itemNota.getCsosn());
			// Under LUCRO_REAL each item must keep a CSOSN and a nonzero COFINS rate.
			assertFalse(BigDecimalUtil.isZero(itemNota.getCofins().getAliquota()));
		}
		
		filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		// The same NotaImportada goes through the whole flow a second time. Under SIMPLES_NACIONAL
		// every item's PIS and COFINS must end with CST 099 and zero rates.
		NotaEntradaMercadoria notaEntradaSimples = assertImportacaoCompleta(nota, unidade);

		for (ItemNota itemNota : notaEntradaSimples.getItens()) {
			assertEquals("099",itemNota.getPis().getCst());
			assertEquals("099",itemNota.getCofins().getCst());
			assertTrue(BigDecimalUtil.isZero(itemNota.getPis().getAliquota()));
			assertTrue(BigDecimalUtil.isZero(itemNota.getCofins().getAliquota()));
		}
	}
	

	/**
	 * Valida a situação em que a nota possui o CFOP de saída 6108 e o CFOP de entrada correspondente não está cadastrado. A nota possui fornecedor, produto e CST cadastrados.
	 */
	public void testMontaNotaCfopInexistente() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_ORALDENT));
		OperacaoEntrada operacao = new OperacaoEntrada();
		// This local filial hides the field and is offered through a second getFilial allowance
		// alongside the one from setUp.
		final Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		final Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
		final Produto produto = ProdutoBuilder.novoProduto(Produto.class).constroi();
		final CST cst = new CST(); cst.setCodigoCST("060");
		final CSOSN csosn = new CSOSN(); csosn.setCodigoCSOSN("900");
		final Unidade unidade = new Unidade();
	
		mockery.checking(new Expectations() {{
				allowing(acessoService).getFilial();will(returnValue(filial));
				// Lookups de impostos (deve ser chamado nas listas de itens)
				atLeast(1).of(cstBO).lookupPorChave(cst.getCodigoCST());will(returnValue(cst)); // Deve ser chamado o CST 060
				// CEM and ZERO are the exact BigDecimal arguments expected when converting CST 060
				// for this note.
				atLeast(1).of(csosnBO).converteParaCSOSN(cst.getCodigoCST(), BigDecimalUtil.CEM, BigDecimalUtil.ZERO);will(returnValue(csosn.getCodigoCSOSN()));
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());will(returnValue(csosn));
				atLeast(1).of(cfopBO).saidaParaEntrada("6108");will(returnValue("2108"));
				// The entry CFOP 2108 is not registered, so lookup returns null. The service must
				// then warn exactly once, with a message that begins with the quoted text.
				atLeast(1).of(cfopBO).lookupPorChave("2108");will(returnValue(null));
				oneOf(messageService).warn(with(MockUtil.stringMatching("O CFOP de entrada 2108 que seria utilizado no lugar do CFOP de saída 6108 da nota não está cadastrado.*")));
				// Lookup do fornecedor
				oneOf(fornecedorBO).retornaPessoaPeloCpfCnpj("04552729000121");will(returnValue(fornecedor));
				// Lookup do produto
				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));will(returnValue(MapUtil.cria(produto.getReferencia(), produto)));
				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
		}});
			
		nota.setOperacao(operacao);
		// Only the initial phase runs. The unregistered CFOP must produce the warning and not an
		// exception.
		service.resolvePendenciasIniciais(nota);

	}
	
	
	/**
	 * Valida a importação de uma nota com itens de CST 000 e CST 500 (origem do produto 5).
	 */
	public void testMontaNotaOrigem5() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_DMK_ORIGEM_5));
		OperacaoEntrada operacao = new OperacaoEntrada();
		final Fornecedor fornecedor = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class).comCnpj("85120939000495").constroi();
		final Produto produto = ProdutoBuilder.novoProduto(Produto.class).constroi();
		final CST cst500 = new CST(); cst500.setCodigoCST("500");
		final CST cst000 = new CST(); cst000.setCodigoCST("000");
		final CSOSN csosn = new CSOSN(); csosn.setCodigoCSOSN("900");
		final CFOP cfop2101 = new CFOP(); cfop2101.setCfop("2101"); cfop2101.setAtivo(Boolean.TRUE);
		final CFOP cfop2102 = new CFOP(); cfop2102.setCfop("2102"); cfop2102.setAtivo(Boolean.TRUE);
		final Unidade unidade = new Unidade();
	
		mockery.checking(new Expectations() {{
			// Lookups de impostos (deve ser chamado nas listas de itens)
			atLeast(1).of(cstBO).lookupPorChave(cst000.getCodigoCST());will(returnValue(cst000));
			atLeast(1).of(cstBO).lookupPorChave(cst500.getCodigoCST());will(returnValue(cst500));
			// The conversions of both CST 000 and CST 500 expect CEM and 7.00 as arguments.
			atLeast(1).of(csosnBO).converteParaCSOSN(cst000.getCodigoCST(), BigDecimalUtil.CEM, new BigDecimal("7.00"));will(returnValue(csosn.getCodigoCSOSN()));
			atLeast(1).of(csosnBO).converteParaCSOSN(cst500.getCodigoCST(), BigDecimalUtil.CEM, new BigDecimal("7.00"));will(returnValue(csosn.getCodigoCSOSN()));
			atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());will(returnValue(csosn));
			// 6101 and 6102 convert to 2101 and 2102, and both entry CFOPs are active.
			atLeast(1).of(cfopBO).saidaParaEntrada("6101");will(returnValue(cfop2101.getCfop()));
			atLeast(1).of(cfopBO).saidaParaEntrada("6102");will(returnValue(cfop2102.getCfop()));
			atLeast(1).of(cfopBO).lookupPorChave(cfop2101.getCfop());will(returnValue(cfop2101));
			atLeast(1).of(cfopBO).lookupPorChave(cfop2102.getCfop());will(returnValue(cfop2102));
			// Lookup do fornecedor
			atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj("85120939000495");will(returnValue(fornecedor));
			// Lookup do produto
			atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
			atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));will(returnValue(new HashMap<String, Produto>()));
			atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));will(returnValue(unidade));
		}});
			
		nota.setOperacao(operacao);
		service.resolvePendenciasIniciais(nota);

	}
	
	public void testGetNumeroDuplicata() {
		String nDup = "100.DP.001.1192125/1-1";
		String retorno = service.getNumeroDuplicata(nDup);
		// The expected value equals the input with its dots, slash and hyphen removed,
		// 100DP001119212511, cut to its last 15 characters.
		assertEquals("0DP001119212511", retorno);
	}
	
	/**
	 * Runs the full import of an already parsed note and checks every generated item. Callers must
	 * register their expectations first, and resolvePendenciasIniciais must find a product for
	 * every item, because the loop calls methods on getProduto().
	 */
	private NotaEntradaMercadoria assertImportacaoCompleta(NotaImportada nota, Unidade unidade) {
		// A new OperacaoEntrada is set on each call, so repeated runs on the same note replace the
		// operation.
		nota.setOperacao(new OperacaoEntrada());
		
		service.resolvePendenciasIniciais(nota);
		for (ItemNotaImportada itemImp : nota.getItens()) {
			// Before the final phase, each item gets the given unit, product code 000000 and a
			// product tax record.
			itemImp.setUnidade(unidade);
			itemImp.getProduto().setCodigo("000000");
			addImpostoProduto(itemImp);
		}
		
		nota.setDataEntrada(DateUtil.getDataAtual());
		service.resolvePendenciasFinais(nota);
		NotaEntradaMercadoria notaEntrada = service.montaDocumentoEntrada(nota);
		assertNotNull(notaEntrada);
		LogUtil.debugDumpXML(logger, "Nota gerada", notaEntrada );
		// Every item must come out with a sequence, a reference back to the note, an item, a unit
		// with its Unidade, and an original record that has a CST.
		for (ItemNota itemNota : notaEntrada.getItens()) {
			assertNotNull(itemNota.getSequencia());
			assertNotNull(itemNota.getNota());
			assertNotNull(itemNota.getItem());
			assertNotNull(itemNota.getUnidade());
			assertNotNull(itemNota.getUnidade().getUnidade());
			assertNotNull(itemNota.getOriginal());
			assertNotNull(itemNota.getOriginal().getCst());
		}
		return notaEntrada;
	}

	public String carregaXmlTeste(String nome)
	{
	    // The path has no leading slash, so it resolves relative to this class's package. A
	    // missing resource makes getResourceAsStream return null, and the InputStreamReader
	    // constructor then throws NullPointerException, which goes past the IOException handler.
	    InputStream in = this.getClass().getResourceAsStream(MessageFormat.format("resource/notaImportadaXmlService.{0}.xml", nome));
	    try {
			return IOUtil.leParaString(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
	    	String msg = "Erro ao ler o XML de " + nome;
			logger.error(msg, e);
			fail(msg);
			// This line is never reached, because fail always throws. It only satisfies the
			// compiler's need for a return.
			return null;
		} finally {
	    	// Closes the stream whether reading succeeded or failed.
	    	IOUtil.fecha(in);
		}
	}	
	
	private void addImpostoProduto(ItemNotaImportada itemImportada) {
		// The cast assumes the resolved item is a Produto and throws ClassCastException otherwise.
		Produto produto = (Produto) itemImportada.getProduto();
		// Replaces the product's ImpostoProduto with one holding only an entry PIS with CST 071.
		ImpostoProduto imposto = new ImpostoProduto();
		imposto.setPisEntrada(new PisProduto());
		imposto.getPisEntrada().setCst("071");
		produto.setImposto(imposto);
		itemImportada.setProduto(produto);
	}
	
	/**
	 * The expected note totals are item sums: PIS is 3.6 plus 1.4, giving 5.0, and COFINS is 7.5
	 * plus 0.65, giving 8.15. new BigDecimal(double) keeps binary fractions such as those of 3.6,
	 * and assertEquals on BigDecimal also compares scale, so both expected values go through
	 * BigDecimalUtil.currency.
	 */
	public void testPreenchePisCofins() {
		Filial fil = new Filial();
		fil.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
		nota.setValorNF(new ValorNF());
		nota.getValorNF().setPis(new ValorPIS()); 
		nota.getValorNF().setCofins(new ValorCOFINS());
		nota.setItens(new ArrayList<ItemNota>());
		ItemNota itN = new ItemNota();
		itN.setPis(new PisItem());
		itN.getPis().setValor(new BigDecimal(3.6));
		itN.setCofins(new CofinsItem());
		itN.getCofins().setValor(new BigDecimal(7.5));
		nota.getItens().add(itN);
		ItemNota itN2 = new ItemNota();
		itN2.setPis(new PisItem());
		itN2.getPis().setValor(new BigDecimal(1.4));
		itN2.setCofins(new CofinsItem());
		itN2.getCofins().setValor(new BigDecimal(0.65));
		nota.getItens().add(itN2);
		mockery.checking(new Expectations() {
			{
				// A local filial under LUCRO_PRESUMIDO is offered through getFilial for this test
				// only.
				allowing(acessoService).getFilial();will(returnValue(fil));
			}
		});
		service.preenchePisCofins(nota);
		assertEquals(BigDecimalUtil.currency(new BigDecimal(5.0)), nota.getValorNF().getPis().getValor());
		assertEquals(BigDecimalUtil.currency(new BigDecimal(8.15)), nota.getValorNF().getCofins().getValor());
	}	
	
	/**
	 * Subclasses the service so the test can call its resolution and helper methods. Each override
	 * only delegates to super, so the behavior under test is unchanged.
	 */
	public static class ClasseTeste extends NotaImportadaXmlServiceImpl{

		/**
		 * Redeclared as public so the tests can call resolveCST on its own, outside the full
		 * import flow.
		 */
		@Override
		public void resolveCST(NotaImportada nota, ValidationDSL validation) {
			super.resolveCST(nota, validation);
		}
		@Override
		public void resolveFornecedor(NotaImportada nota,
				ValidationDSL validation) {
			super.resolveFornecedor(nota, validation);
		}
		@Override
		public void resolveProdutos(NotaImportada nota,
				ValidationDSL validation) {
			super.resolveProdutos(nota, validation);
		}
		
		/**
		 * Redeclaring the protected method in this class puts it in the test package, so the
		 * enclosing test can call it through package access.
		 */
		@Override
		protected String getNumeroDuplicata(String nDup) {
			return super.getNumeroDuplicata(nDup);
		}
		
		@Override
		protected void preenchePisCofins(NotaEntradaMercadoria nota) {
			super.preenchePisCofins(nota);
		}
	}
}
