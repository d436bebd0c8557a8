/*
 * Exercises PedidoNotaServiceImpl, through the ServicoSobTeste subclass, as it turns orders
 * (Pedido) and typed entries (DigitacaoEmissaoNF) into DocumentoSaida notes. setUp wires the
 * service to jMock mocks for lookups, parameters and decorators. It also wires real
 * ValorNFServiceImpl, RateioValorNFServiceImpl and ImpostoServiceImpl objects, so totals,
 * apportionment and tax figures come from real code. Each test reads its input from an XML
 * resource with XStream and adds expectations for series, per-item calls and tax checks. It then
 * calls criaNotas and checks note count, items, payment forms, discounts or tax values. tearDown
 * asserts the shared Mockery, so every oneOf, exactly and atLeast count a test sets must be met.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.CfopBuilder;
import com.ats.basico.model.util.builder.CidadeBuilder;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.EstadoBuilder;
import com.ats.basico.model.util.builder.ImpostoServicoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.ItemNotaRateioSemFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.PedidoNotaServiceImpl;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.service.util.rateio.RateioServiceCampoStrategy;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Function;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;

public class PedidoNotaServiceTest extends TestCase {
	/**
	 * Used by LogUtil.debugDumpXML to dump the generated notes and to log the validation errors
	 * the tests expect.
	 */
	private static final Logger logger = Logger.getLogger(PedidoNotaServiceTest.class);

	/**
	 * Recreated in each setUp; expectations from setUp and from the test body pile up on it and
	 * are all checked in tearDown.
	 */
	private Mockery mockery;
	/**
	 * Built directly rather than mocked; every collaborator it uses in criaNotas is injected in
	 * setUp.
	 */
	private ServicoSobTeste service;
	private AcessoService<Permissao> acessoService;
	private ItemBO<Item> itemBO;
	private ServicoBO<Servico> servicoBO;
	private PessoaBO<Pessoa> pessoaBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ParametroDocumentoFiscalSaida param;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Real instance shared with the service under test; its own dependencies are the same mocks
	 * the service uses, so one expectation answers calls from both objects.
	 */
	private ValorNFServiceImpl<ValorNF> valorNFService;
	private ImpostoServiceImpl<Imposto> impostoService;
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	/**
	 * Real apportionment service that delegates to rateioComFrete or rateioSemFrete, each running
	 * with the strategy given to setStrategy in setUp.
	 */
	private RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService;
	private RateioServiceImpl<ValorNF, ItemNota> rateioSemFrete;
	private RateioServiceImpl<ValorNF, ItemNota> rateioComFrete;
	private RateioServiceCampoStrategy<ValorNF, ItemNota> strategySemFrete;
	private RateioServiceCampoStrategy<ValorNF, ItemNota> strategyComFrete;
	private EncerramentoDocumentoSaidaService encerramentoService;
	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
	private ParametroNFe parametroNFe;
	private ParametroNFSe parametroNFSe;
	private ItemNotaValidationService<ItemNota> itemNotaValidationService;
	/**
	 * Returned by every itemBO.buscaUnidade call for the output side, whatever item or unit is
	 * asked for.
	 */
	private UnidadeItem unidade;
	/**
	 * Active sale operation returned for any filial by getOperacaoNotaPedido.
	 */
	private OperacaoSaida operacaoSaida;
	/**
	 * icmsGeral has no ST type while icmsST is set to ST_PADRAO; testValidaNotaCriada returns one
	 * or the other to steer validaNotaCriada into or past its ST check.
	 */
	private IcmsGeral icmsGeral, icmsST;
	/**
	 * Carries an ISS rate of 5.00 and is returned by servicoBO.obtemImposto for any service and
	 * city.
	 */
	private InformacaoImpostoServico informacaoImpostoServico;
	/**
	 * Filial with id 1, returned by acessoService.getFilial; permiteNotaConjugada answers false
	 * for it.
	 */
	private Filial filialDefault;
	/**
	 * Filial with a filled address, city and state; permiteNotaConjugada answers true for it, so
	 * an order placed on it may get products and services in one note.
	 */
	private Filial filialNotaConjugada;
	private DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> digitacaoEmissaoNfBO;	
	
	/**
	 * Builds fresh mocks and real services before each test and registers the allowing
	 * expectations every test may rely on; allowing sets no lower bound, so an unused one never
	 * fails tearDown.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		this.mockery = new Mockery();
		this.service = new ServicoSobTeste();
		this.acessoService = mockery.mock(AcessoService.class);
		this.itemBO = mockery.mock(ItemBO.class);
		this.servicoBO = mockery.mock(ServicoBO.class);
		this.pessoaBO = mockery.mock(PessoaBO.class);
		this.documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		this.param = mockery.mock(ParametroDocumentoFiscalSaida.class);
		this.decoratorFactory = mockery.mock(DecoratorFactory.class);
        this.parametroNFe = mockery.mock(ParametroNFe.class);
        this.parametroNFSe = mockery.mock(ParametroNFSe.class);
        this.digitacaoEmissaoNfBO = mockery.mock(DigitacaoEmissaoNfBO.class);
        
        // Real value chain: valorNFService hands apportionment to rateioService, which holds one
        // RateioServiceImpl with the freight-including strategy and one with the freight-excluding
        // strategy.
        this.valorNFService = new ValorNFServiceImpl<ValorNF>();
        this.rateioService = new RateioValorNFServiceImpl<ValorNF, ItemNota>();
        this.impostoService = new ImpostoServiceImpl<Imposto>();
        this.parametroDocumentoFiscalEntrada = mockery.mock(ParametroDocumentoFiscalEntrada.class);
        this.rateioComFrete = new RateioServiceImpl<ValorNF, ItemNota>();
        this.rateioSemFrete = new RateioServiceImpl<ValorNF, ItemNota>();
        this.strategyComFrete = new ItemNotaRateioComFreteServiceCampoStrategy();
        this.strategySemFrete = new ItemNotaRateioSemFreteServiceCampoStrategy();
        this.rateioComFrete.setStrategy(strategyComFrete);
        this.rateioSemFrete.setStrategy(strategySemFrete);
        this.rateioService.setRateioComFrete(rateioComFrete);
        this.rateioService.setRateioSemFrete(rateioSemFrete);
        
        // valorNFService gets the same mocked acessoService, documentoSaidaBO, itemBO and
        // parameters as the service, so their expectations, including the exact per-item counts
        // from expectItensNota, cover calls made from either object.
        this.valorNFService.setAcessoService(acessoService);
        this.valorNFService.setDocumentoSaidaBO(documentoSaidaBO);
        this.valorNFService.setItemBO(itemBO);
        this.valorNFService.setParametroNFSe(parametroNFSe);
        this.valorNFService.setRateioService(rateioService);
        this.valorNFService.setImpostoService(impostoService);
        this.valorNFService.setParametroDocumentoFiscalEntrada(parametroDocumentoFiscalEntrada);
        this.valorNFService.setParametroNFe(parametroNFe);
        
        this.encerramentoService = mockery.mock(EncerramentoDocumentoSaidaService.class);
        this.doctoPedidoDevolucaoNotaService = mockery.mock(DoctoPedidoDevolucaoNotaService.class);
        this.itemNotaValidationService = mockery.mock(ItemNotaValidationService.class);
        
        // cfopBO is not injected here; only testCriaNotaItemBonificadoNaoAgrupa sets one.
        this.service.setAcessoService(acessoService);
        this.service.setItemBO(itemBO);
        this.service.setServicoBO(servicoBO);
        this.service.setPessoaBO(pessoaBO);
        this.service.setDocumentoSaidaBO(documentoSaidaBO);
        this.service.setParametroDocumentoFiscalSaida(param);
        this.service.setDecoratorFactory(decoratorFactory);
        this.service.setValorNFService(valorNFService);
        this.service.setEncerramentoDocumentoSaidaService(encerramentoService);
        this.service.setDoctoPedidoDevolucaoNotaService(doctoPedidoDevolucaoNotaService);
        this.service.setParametroNFe(parametroNFe);
        this.service.setParametroNFSe(parametroNFSe);
        this.service.setItemNotaValidationService(itemNotaValidationService);
        this.service.setDigitacaoEmissaoNfBO(digitacaoEmissaoNfBO);
        
        this.unidade = new UnidadeItem();
        
        this.operacaoSaida = new OperacaoSaida();
        this.operacaoSaida.setAtivo(true);
        
        this.icmsGeral = new IcmsGeral();
        
        this.icmsST = new IcmsGeral();
        icmsST.setTipoST(TipoST.ST_PADRAO);
        
        this.informacaoImpostoServico = new InformacaoImpostoServico();
        informacaoImpostoServico.getIss().setAliquota(new BigDecimal("5.00"));
        
        this.filialDefault = PessoaBuilder.pessoaPreenchida(Filial.class)
				.comId(1L)
				.constroi();
        
        this.filialNotaConjugada = PessoaBuilder.pessoaPreenchida(Filial.class)
				.noEndereco(EnderecoBuilder.enderecoPreenchido()
						.naCidade(CidadeBuilder.cidadePreenchida()
								.noEstadoDe(EstadoBuilder.estadoPreenchido()
										.constroi())
								.constroi())
						.constroi())
				.constroi();
        
        mockery.checking(new Expectations() { {
		    // Same filial and access date for every call; no test overrides them.
		    allowing(acessoService).getFilial();
		    will(returnValue(filialDefault));
		    
		    allowing(acessoService).getDataAcesso();
		    will(returnValue(DateUtil.stringParaData("05/08/2011")));
		    
		    // Returns the item it was given. For a Produto whose unidadesSaida is still a
		    // MockUtil.LazyInitMock, it first puts an empty ArrayList in its place, so later reads
		    // of the output units get a plain list. testCriaNotaProdutoLazyInit depends on this
		    // swap.
		    allowing(itemBO).busca(with(any(Item.class)));
		    will(MockUtil.executeFunction("Busca o item do banco", new Function<Invocation, Item>() {
				@Override
				public Item apply(Invocation inv) {
					Item item = (Item) inv.getParameter(0);
					if (item instanceof Produto) {
						Produto prod = (Produto) item;
						if (prod.getUnidadesSaida() instanceof MockUtil.LazyInitMock) {
							prod.setUnidadesSaida(new ArrayList<>());
						}
					}
					return item;
				}
			}));
		    
		    // Matches only lookups for EntradaSaida.SAIDA; an entry-side lookup has no expectation
		    // and would fail. doAll runs MockUtil.checkForLazyInit on the unidadesSaida property
		    // before returning the shared unidade.
		    allowing(itemBO).buscaUnidade(with(any(Item.class)), 
		    		with(any(Unidade.class)),
		    		with(EntradaSaida.SAIDA));
		    will(doAll(MockUtil.checkForLazyInit("unidadesSaida"), returnValue(unidade)));
		    
		    allowing(itemBO).deproxy(with(any(Object.class)), with(any(Class.class)));
		    will(MockUtil.echo());
		    
		    allowing(servicoBO).obtemImposto(with(any(Servico.class)), with(any(Cidade.class)));
		    will(returnValue(informacaoImpostoServico));
		    
		    // Void call allowed with no action, so it does nothing in these tests.
		    allowing(documentoSaidaBO).validaImpostometro(with(any(Collection.class)));
		    
		    allowing(param).getOperacaoNotaPedido(with(any(Filial.class)));
		    will(returnValue(operacaoSaida));
		    
		    // Persons get a PessoaDecorator and items an ItemDecorator with a null second
		    // argument. Any other type throws AssertionError, so a new kind of decoration request
		    // from criaNotas fails the test until it is handled here.
		    allowing(decoratorFactory).decora(with(any(Object.class)));
		    will(new CustomAction("Decora o objeto") {
				@Override
				public Object invoke(Invocation invocation) throws Throwable {
					Object param = invocation.getParameter(0);
					if (param instanceof Pessoa) {
						return new PessoaDecorator((Pessoa) param);
					} else if (param instanceof Item) {
						return new ItemDecorator((Item) param, null);
					} else
						throw new AssertionError("Não foi possível decorar o tipo " + param.getClass());
				}
			});
		    
		    // Replaces the closing recalculation with a single step that sets the payment forms to
		    // one PagamentoPedidoDinheiro. This is why every test can expect getFormasPagamento to
		    // be non-empty.
		    allowing(encerramentoService).recalcula(with(any(EncerramentoDocumentoSaida.class)));
		    will(new CustomAction("Popula formas de pagamento") {
				@Override
				public Object invoke(Invocation invocation) throws Throwable {
					EncerramentoDocumentoSaida enc = (EncerramentoDocumentoSaida) invocation.getParameter(0);

					enc.setFormasPagamento(CollectionUtil.setOf(new FormaPagamentoPedido[] {
							new PagamentoPedidoDinheiro()
					}));
					return null;
				}
			});
		    
		    allowing(doctoPedidoDevolucaoNotaService).buscaPedido(with(any(DoctoPedidoDevolucao.class)));
		    will(MockUtil.echo());
		    
		    // Reports that none of the listed documents already has an uncancelled note.
		    allowing(doctoPedidoDevolucaoNotaService).possuiNotaNaoCancelada(
		    		with(MockUtil.listOf(DoctoPedidoDevolucao.class)));
			will(returnValue(false));
		    
		    // Freight for a Pedido is its frete value passed through BigDecimalUtil.currency, or
		    // zero when frete is null; any other document type gets zero. With the aNonNull
		    // matcher a null argument matches nothing and fails as unexpected.
		    allowing(doctoPedidoDevolucaoNotaService).valorFrete(with(aNonNull(Pedido.class)));
		    will(MockUtil.executeFunction("Retornar o frete", new Function<Invocation, Object>() {
				@Override
				public BigDecimal apply(Invocation inv) {
					DoctoPedidoDevolucao doctoPedidoDevolucao =
							(DoctoPedidoDevolucao) inv.getParameter(0);
					
					if (doctoPedidoDevolucao instanceof Pedido) {
						Pedido ped = (Pedido) doctoPedidoDevolucao;
						return ped.getFrete() == null ? BigDecimal.ZERO :
							BigDecimalUtil.currency(ped.getFrete().getValor());
					}
					
					return BigDecimal.ZERO;
				}
			}));
		    
		    // Scan mode is off for every filial.
		    allowing(parametroNFe).getModoScan(with(any(Filial.class)));
		    will(returnValue(false));
		    
		    // Void, allowed with no action, so the mock fills in no default taxes.
		    allowing(itemNotaValidationService).preencheImpostosPadrao(with(any(Pessoa.class)), with(any(ItemNota.class)));
		    
		    // Matched by equality on the filial: filialDefault gives false and filialNotaConjugada
		    // true. With the same ambos order this is what turns two notes (testCriaNotaAmbos)
		    // into one note with two items (testCriaNotaConjugadaAmbos).
		    allowing(documentoSaidaBO).permiteNotaConjugada(filialDefault);
		    will(returnValue(false));
		    
		    allowing(documentoSaidaBO).permiteNotaConjugada(filialNotaConjugada);
		    will(returnValue(true));
		}});
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Runs after the base tearDown and fails the test if any oneOf, exactly or atLeast
		// expectation was not met; allowing expectations cannot fail here.
		mockery.assertIsSatisfied();
	}
	
	public void testZeraCstPisCofinsNFTransferencia() {
		ItemNota it = new ItemNota();
		it.setPis(new PisItem());
		it.setCofins(new CofinsItem());
		
		service.zeraCstPisCofinsNFTransf(it);
		
		assertEquals("099", it.getPis().getCst());
		assertEquals("099", it.getCofins().getCst());
		// Compared through doubleValue so the scale of the zero rate does not matter, only that it
		// is zero.
		assertEquals(new Double(0.0), it.getPis().getAliquota().doubleValue());
		assertEquals(new Double(0.0), it.getCofins().getAliquota().doubleValue());
	}
	
	public void testCriaNotaProduto() {
		// Product-only order read from resource/pedido.produto.xml beside this class.
		Pedido pedido = montaPedidoTeste("produto");
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");

		expectationsProdutoSempreTemImposto();
		// One order line, so isDevolucao, isDigitacao and trataPisCofinsItem must each be called
		// exactly once.
		expectItensNota(1);
		
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		// Product-only tests pass true, false; service-only tests pass false, true; mixed orders
		// pass true, true.
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produtos", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());
		
		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
		
		// BigDecimal.equals compares scale as well, so the note discount must come out as 10.00,
		// not 10 or 10.0.
		assertEquals(new BigDecimal("10.00"), nota.getValorNF().getDesconto().getValor());
	}
	
	/**
	 * A bonified line ahead of a sold line of the same item, unit and price stays a line of its
	 * own; the sold quantity must not be merged into it.
	 */
	public void testCriaNotaItemBonificadoNaoAgrupa() {
		Pedido pedido = montaPedidoTeste("produto");
		// A second parse of the same resource, so its first line has the same item, unit and price
		// as the order's own line.
		PedidoItem bonificado = CollectionUtil.primeiro(montaPedidoTeste("produto").getItens());
		// A new id and the same owning order make it a separate line of this order; the
		// LinkedHashSet below keeps it ahead of the sold line.
		bonificado.setId(602L);
		bonificado.setPedido(pedido);
		bonificado.setItemBonificado(true);
		Set<PedidoItem> itens = new LinkedHashSet<PedidoItem>();
		itens.add(bonificado);
		itens.addAll(pedido.getItens());
		pedido.setItens(itens);
		// Only this test injects a CFOPBO, and every buscaPeloCFOP lookup returns null.
		final CFOPBO<CFOP> cfopBO = mockery.mock(CFOPBO.class);
		service.setCfopBO(cfopBO);
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		expectationsProdutoSempreTemImposto();
		// Two lines reach the per-item calls, so each of the three is expected exactly twice.
		expectItensNota(2);
		
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
			allowing(cfopBO).buscaPeloCFOP(with(any(String.class))); will(returnValue(null));
		}});
		
		DocumentoSaida nota = CollectionUtil.primeiro(service.criaNotas(pedidos, true, false));
		// Merging the sold quantity into the bonified line would leave a single item.
		assertEquals(2, nota.getItens().size());
	}
	
	public void testCriaNotaProdutoTelefonia() {
		// Reads resource/pedido-telefonia.produto.xml instead of the regular order resource.
		Pedido pedido = montaPedidoTesteTelefonia("produto");
		
		expectationsProdutoSempreTemImposto();
		expectItensNota(1);
		
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produtos", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());
		
		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
		
		// Verifica o desconto do item sobre o total
		ItemNota it = CollectionUtil.primeiro(notas.get(0).getItens());
		// Expected at scale 1, as 17.0, since BigDecimal.equals also compares scale.
		assertEquals(new BigDecimal("17.0"), it.getDescontoItem().getDescontoValorSobreTotal());
		
	}
	
	public void testCriaNotaProdutoSerieD() {
		Pedido pedido = montaPedidoTeste("produto");
		
		expectationsProdutoSempreTemImposto();
		expectItensNota(1);
		
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		// Only the series differs from testCriaNotaProduto; series D is expected to yield model
		// NF_VENDA_CONSUMIDOR.
		adicionaExpectationsSerie("D", "D");
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produtos", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertEquals(ModeloNotaFiscal.NF_VENDA_CONSUMIDOR, nota.getModeloNotaFiscal());
	}
	
	public void testCriaNotaServico() {
		Pedido pedido = montaPedidoTeste("servico");
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		// Neither expectationsProdutoSempreTemImposto nor getAmbienteNFe is set. A service-only
		// note that called determinaAliquotaOrigemDestino, isConsumidorFinal or getAmbienteNFe
		// would make an unexpected jMock call and fail.
		expectItensNota(1);
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
		}});
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, false, true);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de servico", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());
		
		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
		
		assertEquals(new BigDecimal("10.00"), nota.getValorNF().getDesconto().getValor());
	}
	
	public void testCriaNotaConjugadaServico() {
		Pedido pedido = montaPedidoTeste("servico");
		// Conjugated-note filial on a service-only order; the result is still one note with one
		// item and the same 10.00 discount as testCriaNotaServico.
		pedido.setFilial(filialNotaConjugada);
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		expectItensNota(1);
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
		}});
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, false, true);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de servico", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());
		
		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
		
		assertEquals(new BigDecimal("10.00"), nota.getValorNF().getDesconto().getValor());
	}
	
	public void testCriaNotaServicoSerieD() {
		Pedido pedido = montaPedidoTeste("servico");
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		// Series D for services too; the service note must also come out as NF_VENDA_CONSUMIDOR.
		adicionaExpectationsSerie("D", "D");
		expectItensNota(1);
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
		}});
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, false, true);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de servico", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertEquals(ModeloNotaFiscal.NF_VENDA_CONSUMIDOR, nota.getModeloNotaFiscal());
	}
	
	public void testCriaNotaAmbos() {
		expectationsProdutoSempreTemImposto();
		// One product line and one service line in the ambos order, hence two calls of each
		// per-item method.
		expectItensNota(2);
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		Pedido pedido = montaPedidoTeste("ambos");
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, true);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produto+servico", notas);
		
		assertFalse(notas.isEmpty());
		// Without a conjugated filial, products and services go to separate notes with one item
		// each.
		assertEquals(2, notas.size());
		
		// Verificação mais pormenorizada. 
		Set<Long> idsItensNota = new HashSet<Long>();
		
		for (DocumentoSaida nota : notas) {
			assertNotNull(nota);
			assertNotNull(nota.getItens());
			assertFalse(nota.getItens().isEmpty());
			assertEquals(1, nota.getItens().size());
			
			assertNotNull(nota.getEncerramento());
			assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
			
			// Item-note ids must be unique across both notes, not only within one.
			for (ItemNota itemNota : nota.getItens()) {
				assertFalse("ID de item nota repetido: " + itemNota.getId(),
						idsItensNota.contains(itemNota.getId()));
				idsItensNota.add(itemNota.getId());
			}
			
			// Both branches expect 5.00. The 10.00 discount that testCriaNotaConjugadaAmbos puts
			// on its single note is split here as 5.00 on the product note and 5.00 on the service
			// note.
			if (nota.getItens().iterator().next().getItem() instanceof Produto) {
				assertEquals(new BigDecimal("5.00"), nota.getValorNF().getDesconto().getValor());
				
			} else {
				assertEquals(new BigDecimal("5.00"), nota.getValorNF().getDesconto().getValor());
				
			}
		}
	}
	
	public void testCriaNotaConjugadaAmbos() {
		expectationsProdutoSempreTemImposto();
		expectItensNota(2);
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		Pedido pedido = montaPedidoTeste("ambos");
		// Same ambos order as testCriaNotaAmbos, but on the filial for which permiteNotaConjugada
		// answers true.
		pedido.setFilial(filialNotaConjugada);
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, true);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produto+servico", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());
		
		// Verificação mais pormenorizada. 
		Set<Long> idsItensNota = new HashSet<Long>();
		
		DocumentoSaida nota = notas.iterator().next();
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(2, nota.getItens().size());
		
		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
		
		for (ItemNota itemNota : nota.getItens()) {
			assertFalse("ID de item nota repetido: " + itemNota.getId(),
					idsItensNota.contains(itemNota.getId()));
			idsItensNota.add(itemNota.getId());
		}
		
		// The whole 10.00 discount stays on the single note, against 5.00 on each of the two notes
		// in testCriaNotaAmbos.
		assertEquals(new BigDecimal("10.00"), nota.getValorNF().getDesconto().getValor());
	}
	
	public void testCriaNotaAmbosSerieD() {
		Pedido pedido = montaPedidoTeste("ambos");
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		expectationsProdutoSempreTemImposto();
		adicionaExpectationsSerie("D", "D");
		expectItensNota(2);
		mockery.checking(new Expectations() {{
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, true);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produto+servico", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(2, notas.size());
		
		// Verificação mais pormenorizada.
		for (DocumentoSaida nota : notas) {
			// Series D applies to both notes of the split order.
			assertEquals(ModeloNotaFiscal.NF_VENDA_CONSUMIDOR, nota.getModeloNotaFiscal());
		}
	}

	public void testCriaNotaDevolucao() {
		// Reads resource/digitacaoNota.devolucao.xml into a DigitacaoEmissaoNF, which criaNotas
		// takes alongside orders.
		DigitacaoEmissaoNF pedido = montaDevolucaoTeste("devolucao");
		expectationsProdutoSempreTemImposto();
		
		mockery.checking(new Expectations() {{
			// Takes the place of expectItensNota: one item, seen as a typed entry and not a
			// return. trataPisCofinsItem has no expectation here, so any call to it on this path
			// fails the test.
			oneOf(documentoSaidaBO).isDevolucao(with(any(ItemNota.class)));
			will(returnValue(false));
			
			oneOf(documentoSaidaBO).isDigitacao(with(any(ItemNota.class)));
			will(returnValue(true));
			
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			// Additional data is looked up exactly once and comes back null.
			oneOf(itemBO).getDadosAdicionais(with(any(Item.class)), with(any(TipoDadosAdicionais.class))); will(returnValue(null));
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
			// At least one lookup of a typed entry by id, answered with null each time.
			atLeast(1).of(digitacaoEmissaoNfBO).buscaPeloId(with(any(Long.class))); will(returnValue(null));
		}});
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");

		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produtos", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());

		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());

		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());

		assertEquals(new BigDecimal("10.00"), nota.getValorNF().getDesconto().getValor());
		
		ItemNota itemNota = nota.getItens().iterator().next();
		
		assertNotNull(itemNota.getCfop());
		// The ST MVA read from the resource is expected as BigDecimalUtil.percent(1.2).
		assertEquals(BigDecimalUtil.percent(1.2), itemNota.getSt().getMva());
	}
	
	public void testCriaNotaDevolucaoPirelli() {
		DigitacaoEmissaoNF pedido = montaDevolucaoTeste("devolucao.pirelli");
		// Marked as invoiced before the notes are built.
		pedido.setFaturado(true);
		
		mockery.checking(new Expectations() {{
			// Here every item counts as a return. isDigitacao, trataPisCofinsItem,
			// getValorMinimoIrrf and getAmbienteNFe have no expectations, so a call to any of them
			// would fail the test.
			atLeast(1).of(documentoSaidaBO).isDevolucao(with(any(ItemNota.class)));
			will(returnValue(true));
			
			oneOf(itemBO).getDadosAdicionais(
					with(any(Item.class)), with(any(TipoDadosAdicionais.class)));
			will(returnValue(null));
			
			atLeast(1).of(digitacaoEmissaoNfBO).buscaPeloId(with(any(Long.class)));
			will(returnValue(null));

		}});
		
		expectationsProdutoSempreTemImposto();
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");

		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produtos", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());

		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());

		assertNotNull(nota.getEncerramento());
		assertFalse(nota.getEncerramento().getFormasPagamento().isEmpty());
		
		ItemNota itemNota = nota.getItens().iterator().next();
		
		assertNotNull(itemNota.getCfop());
		
		// The expected ICMS agrees with base times rate rounded to cents: 445.30 × 12% = 53.436,
		// checked as 53.44.
		assertImposto(itemNota.getIcm(),  90.70,  445.30, 12.00,  53.44);
		assertImposto(itemNota.getIpi(), 100.00,  490.96, 15.00,  73.65);
		assertImposto(itemNota.getSt(),  100.00,  790.79, 18.00,  88.91);
	}
	
	public void testCriaNotaProdutoLazyInit() {
		Pedido pedido = montaPedidoTeste("produto");
		
		// Every product line gets a lazy-init mock list of output units; the itemBO.busca
		// expectation from setUp replaces it with an empty list when the item is looked up.
		for (PedidoItem pi : pedido.getItens()) {
			((Produto) pi.getItem()).setUnidadesSaida(
					MockUtil.mockCollectionLazyInit(mockery, List.class, "lista de unidades de saída"));
		}
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
 		expectationsProdutoSempreTemImposto();
		adicionaExpectationsSerie("001", "A");
		expectItensNota(1);
		
		
		mockery.checking(new Expectations() {{
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
		}});
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		
		LogUtil.debugDumpXML(logger, "Notas geradas para o pedido de produtos", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());

		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
	}
	
	public void testCriaNotaDigitada() {
		DigitacaoEmissaoNF pedido = montaDevolucaoTeste("digitacao");
		// The resource must carry an OperacaoSaida as the entry's operation.
		assertTrue(pedido.getOperacao() instanceof OperacaoSaida);
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		// Own value chain for this test with only the freight-including apportionment and no
		// rateioSemFrete, parametroNFSe or parametroDocumentoFiscalEntrada; it replaces the
		// valorNFService wired in setUp.
		RateioValorNFServiceImpl<ValorNF, ItemNota> rateioValorNFService =
				new RateioValorNFServiceImpl<ValorNF, ItemNota>();

		rateioValorNFService.setRateioComFrete(new RateioServiceImpl<ValorNF, ItemNota>(
				new ItemNotaRateioComFreteServiceCampoStrategy()));

		ImpostoServiceImpl<Imposto> impostoService = new ImpostoServiceImpl<Imposto>();
		ValorNFServiceImpl<ValorNF> vnfService = new ValorNFServiceImpl<ValorNF>();
		vnfService.setItemBO(itemBO);
		vnfService.setDocumentoSaidaBO(documentoSaidaBO);
		vnfService.setRateioService(rateioValorNFService);
		vnfService.setImpostoService(impostoService);
		vnfService.setAcessoService(acessoService);
		vnfService.setParametroNFe(parametroNFe);

		service.setValorNFService(vnfService);
		
		// One typed-entry item, with the same per-item expectations as testCriaNotaDevolucao.
		mockery.checking(new Expectations() {{
			oneOf(documentoSaidaBO).isDevolucao(with(any(ItemNota.class)));
			will(returnValue(false));
			
			oneOf(documentoSaidaBO).isDigitacao(with(any(ItemNota.class)));
			will(returnValue(true));
			
			oneOf(itemBO).getDadosAdicionais(with(any(Item.class)), with(any(TipoDadosAdicionais.class))); will(returnValue(null));
			allowing(parametroNFe).getAmbienteNFe(with(any(Filial.class))); returnValue(AmbienteNFe.HOMOLOGACAO);
			atLeast(1).of(digitacaoEmissaoNfBO).buscaPeloId(with(any(Long.class))); will(returnValue(null));
		}});
		expectationsProdutoSempreTemImposto();
		adicionaExpectationsSerie("001", "A");
		
		List<DocumentoSaida> notas = service.criaNotas(pedidos, true, false);
		
		LogUtil.debugDumpXML(logger, "Notas geradas para a digitação", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());

		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		
		ItemNota itemNota = nota.getItens().iterator().next();
		
		// ST base 121.00 and value 8.51 on the item; ICMS is checked as 25.29 × 12% = 3.0348,
		// rounded to 3.03.
		assertEquals(new BigDecimal("121.00"), itemNota.getSt().getBaseValor());
		assertEquals(new BigDecimal("8.51"), itemNota.getSt().getValor());
		assertImposto(itemNota.getIcm(),  90.70,  25.29, 12.00,  3.03);
		
		// The note's ICMS ST totals are expected to equal the first item's ST base and value.
		ValorNF vnf = nota.getValorNF();
		assertEquals(new BigDecimal("121.00"), vnf.getIcmsST().getBase());
		assertEquals(new BigDecimal("8.51"), vnf.getIcmsST().getValor());
	}
	
	public void testCriaNotaDigitadaServico() {
		// Service typed entry; no product tax expectations are added, so the ICMS lookup and
		// final-consumer check must not be called.
		DigitacaoEmissaoNF pedido = montaDevolucaoTeste("digitacao.servico");
		
		List<DoctoPedidoDevolucao> pedidos = new ArrayList<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		
		adicionaExpectationsSerie("001", "A");
		
		mockery.checking(new Expectations() {{
			oneOf(documentoSaidaBO).isDevolucao(with(any(ItemNota.class)));
			will(returnValue(false));
			
			oneOf(documentoSaidaBO).isDigitacao(with(any(ItemNota.class)));
			will(returnValue(true));
			
			allowing(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); returnValue(0D);
			oneOf(itemBO).getDadosAdicionais(with(any(Item.class)), with(any(TipoDadosAdicionais.class))); will(returnValue(null));
			atLeast(1).of(digitacaoEmissaoNfBO).buscaPeloId(with(any(Long.class))); will(returnValue(null));
		}});
		
		// Passes false, true as the service orders do.
		List<DocumentoSaida> notas = service.criaNotas(pedidos, false, true);
		
		LogUtil.debugDumpXML(logger, "Notas geradas para o digitação de nota de servico", notas);
		
		assertFalse(notas.isEmpty());
		assertEquals(1, notas.size());

		// Verificação mais pormenorizada. 
		DocumentoSaida nota = CollectionUtil.primeiro(notas);
		assertNotNull(nota);
		assertNotNull(nota.getItens());
		assertFalse(nota.getItens().isEmpty());
		assertEquals(1, nota.getItens().size());
		assertNotNull(nota.getEncerramento());
	}
	
	public void testValidaNotaCriada() {
		// Two legal-person clients, one ICMS contributor and one not, used to reach the different
		// validation failures.
		Cliente clienteContribuinte = 
				ClienteBuilder.novoCliente(Cliente.class)
				.pessoaJuridica().contribuinteIcms()
				.constroi();
		Cliente clienteNaoContribuinte = ClienteBuilder.novoCliente(Cliente.class)
				.pessoaJuridica().naoContribuinteIcms()
				.constroi();
		
		// One note with one item is reused across four rounds. Each round adds oneOf expectations
		// that it must consume, and tearDown checks that all were used.
		final ItemNota itemNota
				= ItemNotaBuilder.itemNotaSemGrade()
				.constroi();
		
		final DocumentoSaida nota = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class)
				.comItens(itemNota).constroi();
		
		nota.setPessoa(clienteContribuinte);
		
		// Round one: an ICMS rate is found and the client is not a final consumer, so validation
		// passes without an exception.
		mockery.checking(new Expectations() {{
			oneOf(itemNotaValidationService).determinaAliquotaOrigemDestino(nota, itemNota);
			will(returnValue(icmsGeral));
			
			oneOf(pessoaBO).isConsumidorFinal(clienteContribuinte);
			will(returnValue(false));
		}});
		
		service.validaNotaCriada(nota);
		
		/** Validação: não tem alíquota */
		nota.setPessoa(clienteContribuinte);
		
		// Round two: a contributor client with no ICMS rate for its state, so a
		// ValidationException about missing ICMS for the UF is expected.
		mockery.checking(new Expectations() {{
			oneOf(itemNotaValidationService).determinaAliquotaOrigemDestino(nota, itemNota);
			will(returnValue(null));
			
			oneOf(pessoaBO).isConsumidorFinal(clienteContribuinte);
			will(returnValue(false));
		}});
		
		try {
			service.validaNotaCriada(nota);
			fail("Aceitou uma nota cujo item não possui imposto para a UF o cliente");
			
		} catch (ValidationException e) {
			logger.debug("Deu o erro de validação, conforme esperado.", e);
			// Only a fragment of the lowercased message is checked, so the wording around it may
			// change without breaking the test.
			assertTrue("A mensagem de erro difere do esperado: " + e.getMessage(),
					e.getMessage().toLowerCase().contains("não possui icms cadastrado para a uf"));
		}
		
		/** Validação: Consumidor final que não seja 'contribuinte in natura' */
		nota.setPessoa(clienteNaoContribuinte);
		
		// Round three: no rate and a non-contributor final consumer; the message must name the
		// client as a final consumer instead of the missing rate.
		mockery.checking(new Expectations() {{
			oneOf(itemNotaValidationService).determinaAliquotaOrigemDestino(nota, itemNota);
			will(returnValue(null));
			
			oneOf(pessoaBO).isConsumidorFinal(clienteNaoContribuinte);
			will(returnValue(true));
		}});
		
		try {
			service.validaNotaCriada(nota);
			fail("Aceitou uma nota cujo item não possui imposto para a UF o cliente");
			
		} catch (ValidationException e) {
			logger.debug("Deu o erro de validação, conforme esperado.", e);
			assertTrue("A mensagem de erro difere do esperado: " + e.getMessage(),
					e.getMessage().toLowerCase().contains("o cliente informado na nf é um consumidor final"));
		}
		
		/** Validação: Não tem ST para cliente */
		nota.setPessoa(clienteContribuinte);
		
		// Round four: the ICMS answer is icmsST, whose ST_PADRAO type leads to the ST rate lookup;
		// a null there must raise the message about the in-state ICMS rate.
		mockery.checking(new Expectations() {{
			oneOf(itemNotaValidationService).determinaAliquotaOrigemDestino(nota, itemNota);
			will(returnValue(icmsST));
			
			oneOf(itemNotaValidationService).determinaAliquotaStOrigem(nota, itemNota);
			will(returnValue(null));
			
			oneOf(pessoaBO).isConsumidorFinal(clienteContribuinte);
			will(returnValue(false));
		}});
		
		try {
			service.validaNotaCriada(nota);
			fail("Aceitou uma nota cujo item não possui ST para a UF o cliente");
			
		} catch (ValidationException e) {
			logger.debug("Deu o erro de validação, conforme esperado.", e);
			assertTrue("A mensagem de erro difere do esperado: " + e.getMessage(),
					e.getMessage().toLowerCase().contains(
							"tenha cadastrada uma alíquota de icms para venda dentro do estado"));
		}
	}
	
	public void testSetaCfopCstItemNota() {
		DocumentoSaida doc = new DocumentoSaida();
		// Filial in MG and client in CE, so issuer and client are in different states.
		doc.setFilial(PessoaBuilder.pessoaPreenchida(Filial.class)
			.noEndereco(EnderecoBuilder.enderecoPreenchido()
					.naCidade(CidadeBuilder.cidadePreenchida()
							.noEstadoDe(EstadoBuilder.estadoPreenchido()
									.comUF("MG")
									.constroi())
							.constroi())
					.constroi())
				.constroi());
		doc.setPessoa((Pessoa) PessoaBuilder.pessoaPreenchida(Cliente.class)
				.noEndereco(EnderecoBuilder.enderecoPreenchido()
						.naCidade(CidadeBuilder.cidadePreenchida()
								.noEstadoDe(EstadoBuilder.estadoPreenchido()
										.comUF("CE")
										.constroi())
								.constroi())
						.constroi())
				.constroi());
		
		Cliente cliente = (Cliente) doc.getPessoa();
		// Makes the out-of-state client an ICMS contributor.
		cliente.setContribuinteICMS(true);
		
		ItemNota it = new ItemNota(); 
		it.setItem(ServicoBuilder.servicoPreenchido(Servico.class)
				.comImposto(ImpostoServicoBuilder.impostoServicoPreenchido(ImpostoServico.class)
						.foraDoEstadoUsa(
								CfopBuilder.cfopPreenchido()
								.comCodigo("6933")
								.constroi())
						.dentroDoEstadoUsa(
								CfopBuilder.cfopPreenchido()
								.comCodigo("5933").constroi())
						.constroi())
				.constroi());
		
		Servico serv = (Servico) it.getItem();
		// With distintaUFContribuinte cleared, the test expects getDistintaUF to be the CFOP used
		// for an out-of-state contributor.
		serv.getImposto().setDistintaUFContribuinte(null);
		
		service.setaCfopCstItemNota(doc, it);
		
		// Compared by equals against the service item's own getDistintaUF value.
		assertEquals(((Servico) it.getItem()).getImposto().getDistintaUF(), it.getCfop());
	}
	
	/**
	 * Verifica a base, a alíquota e o valor do imposto do item da nota.
	 */
	private void assertImposto(ImpostoItemNota imposto, double percBase, double valorBase,
			double aliquota, double valorImposto) {
		
		// Expected values are built with the same BigDecimalUtil helpers the stored values are
		// compared with, because BigDecimal.equals also compares scale; the base uses currency,
		// while the rate and tax value use percent.
		assertEquals(BigDecimalUtil.currency(valorBase), imposto.getBaseValor());
		assertEquals(BigDecimalUtil.percent(aliquota), imposto.getAliquota());
		assertEquals(BigDecimalUtil.percent(valorImposto), imposto.getValor());
	}

	/**
	 * Faz o parâmetros de série de nota de produtos e serviços retornarem valores
	 * específicos.
	 */
	private void adicionaExpectationsSerie(final String serieProduto, final String serieServico) {
		// Allowing expectations, so calling this more than once, or never using a series, is
		// harmless; both answers apply to any filial.
		mockery.checking(new Expectations() {{
			allowing(param).getSerieNotaPedido(with(any(Filial.class)));
			will(returnValue(serieProduto));

			allowing(parametroNFSe).getSerieNFSe(with(any(Filial.class)));
			will(returnValue(serieServico));
		}});
	}
	
	/**
	 * Monta um pedido de testes a partir dos arquivos XML
	 */
	private Pedido montaPedidoTeste(String qual) {
		// DomDriver parses with the JDK DOM parser; allowTypesByWildcard adds types under the
		// com.ats packages to those XStream may build from the XML.
		XStream xs = new XStream(new DomDriver());
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		// The relative name resolves against this class's package, so qual produto reads
		// com/ats/documentofiscal/service/test/resource/pedido.produto.xml from the classpath.
		return (Pedido) xs.fromXML(getClass().getResourceAsStream(MessageFormat.format("resource/pedido.{0}.xml", qual)));
	}
	
	/**
	 * Monta um pedido de testes a partir dos arquivos XML
	 */
	private Pedido montaPedidoTesteTelefonia(String qual) {
		XStream xs = new XStream(new DomDriver());
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		// Same as montaPedidoTeste but for resources named pedido-telefonia.{qual}.xml.
		return (Pedido) xs.fromXML(getClass().getResourceAsStream(MessageFormat.format("resource/pedido-telefonia.{0}.xml", qual)));
	}
	
	/**
	 * Monta um pedido de testes a partir dos arquivos XML
	 */
	private DigitacaoEmissaoNF montaDevolucaoTeste(String qual) {
		XStream xs = new XStream(new DomDriver());
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		// For qual devolucao.pirelli this reads resource/digitacaoNota.devolucao.pirelli.xml; the
		// cast expects a DigitacaoEmissaoNF at the root of the XML.
		return (DigitacaoEmissaoNF) xs.fromXML(getClass().getResourceAsStream(
				MessageFormat.format("resource/digitacaoNota.{0}.xml", qual)));
	}
	
	/**
	 * Deixa o método de validação de imposto do produto na nota sempre válido (basicamente ICMS)
	 */
	private void expectationsProdutoSempreTemImposto() {
		// Every ICMS lookup returns icmsGeral, which has no ST type, and every person counts as a
		// final consumer, for any number of calls.
		mockery.checking(new Expectations() {{
			allowing(itemNotaValidationService).determinaAliquotaOrigemDestino(
					with(any(DocumentoFiscal.class)), with(any(ItemNota.class)));
			will(returnValue(icmsGeral));
			
			allowing(pessoaBO).isConsumidorFinal(with(any(Pessoa.class)));
			will(returnValue(true));
		}});
	}
	
	/**
	 * Conta quantos itens deverão ser processados/copiados durante a 
	 * criação das notas.
	 */
	private void expectItensNota(final int quantidadeItens) {
		// For n lines, each of the three per-item calls must happen exactly n times. isDevolucao
		// and isDigitacao answer false, so no line is treated as a return or a typed entry, and
		// trataPisCofinsItem runs once per line.
		mockery.checking(new Expectations() {{
			exactly(quantidadeItens).of(documentoSaidaBO).isDevolucao(with(any(ItemNota.class)));
			will(returnValue(false));
			
			exactly(quantidadeItens).of(documentoSaidaBO).isDigitacao(with(any(ItemNota.class)));
			will(returnValue(false));
			
			exactly(quantidadeItens).of(documentoSaidaBO).trataPisCofinsItem(with(any(ItemNota.class)));
		}});
	}
	
	/**
	 * Torna os métodos protegidos publicamente acessíveis.
	 */
	private static class ServicoSobTeste extends PedidoNotaServiceImpl {
		@Override
		public void validaNotaCriada(DocumentoSaida doc) {
			super.validaNotaCriada(doc);
		}
	}

}
