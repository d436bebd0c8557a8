/*
 * Exercises invoice totalling in ValorNFServiceImpl. Each test builds a ValorNF header and note
 * items, calls totaliza with an operation and a counterpart person, and checks the
 * TotalNFCalculado it returns, often then calling preencheComCalculado to copy those totals back
 * into the ValorNF. setUp wires the service with real apportionment and tax services plus jMock
 * mocks for item lookup, access, NFSe parameters and output documents; the mocks supply the
 * Filial, the retention minimums and the earlier notes of the same person. Product tests cover
 * ICMS, IPI, PIS, COFINS and ST, while service tests cover ISS and the PIS, COFINS, IRRF and CSLL
 * withholdings, including minimum thresholds and retention summed over other notes. Two tests read
 * their inputs from XML resources instead of builders, and tearDown checks that each oneOf
 * expectation a test declared was used.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.FornecedorBuilder;
import com.ats.basico.model.util.builder.ImpostoServicoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorCSLL;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * JUnit 3 style: every public method whose name starts with test runs on its own, with setUp
 * before it and tearDown after it, so no fixture state carries over between tests.
 */
public class ValorNFServiceTest extends TestCase {

	/**
	 * Creates every mock in setUp and verifies in tearDown that all oneOf expectations were met.
	 */
	private Mockery mockery;
	/**
	 * The only object under test; all other collaborators are either real services wired in setUp
	 * or mocks.
	 */
	private ValorNFServiceImpl<ValorNF> service;
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;
	private ParametroNFSe parametroNFSe;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	/**
	 * Returned by the mocked AcessoService.getFilial, so its regime drives the calculation;
	 * testNotaProdutoSTSimples changes it, and listaNotasClienteParaRetencao expectations match
	 * this exact instance.
	 */
	private Filial filial;
	/**
	 * Enables ICMS, IPI, PIS and COFINS; testNotaServicoSaidaIssAlterado declares a local of the
	 * same name that hides it.
	 */
	private OperacaoMovimentacao operacao;
	private Acabado acabado;
	/**
	 * Its IRRF rate of 11 and CSLL rate of 13 are where the 117.7 and 139.1 asserted in the
	 * service tests come from.
	 */
	private Servico servico;
	private Cliente clienteSemRetencao;
	private Cliente clienteComRetencao;
	private Fornecedor fornecedorSemRetencao;
	private Fornecedor fornecedorComRetencao;
	private Pessoa pessoaComRetencao;
	private Pessoa pessoaSempreReterIRRF;
	private CST cstICMS;
	private CST cstST;
	private CSOSN csosnST;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		service = new ValorNFServiceImpl<>();
		
		// The apportionment and tax services are real, so freight spreading and tax amounts in the
		// asserts come from the actual implementations, not from mocks.
		RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService = new RateioValorNFServiceImpl<>(); 
		rateioService.setRateioComFrete(new RateioServiceImpl(new ItemNotaRateioComFreteServiceCampoStrategy()));
		service.setRateioService(rateioService);
		service.setImpostoService(new ImpostoServiceImpl());
		
		// Only item lookup, access, NFSe parameters and output-document queries are mocked; any
		// call to these mocks that no expectation covers fails the test.
		itemBO = mockery.mock(ItemBO.class);
		acessoService = mockery.mock(AcessoService.class);
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		service.setItemBO(itemBO);
		service.setAcessoService(acessoService);
		service.setParametroNFSe(parametroNFSe);
		service.setDocumentoSaidaBO(documentoSaidaBO);

		// With all four flags on, a zero ICMS or IPI total in the service tests comes from the
		// zero rates on the items, not from the operation.
		operacao = new OperacaoMovimentacao();
		operacao.setCalculaIcms(true);
		operacao.setCalculaIpi(true);
		operacao.setCalculaPis(true);
		operacao.setCalculaCofins(true);
		
		filial = PessoaBuilder.novaPessoa(Filial.class).constroi();
		filial.setId(1L);
		// Default regime for every test; only testNotaProdutoSTSimples switches it to Simples
		// Nacional.
		filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);

		acabado = ProdutoBuilder.produtoPreenchido(Acabado.class).constroi();
		// Replaces whatever tax data the builder set with a fresh ImpostoProduto carrying only the
		// IPI CST.
		acabado.setImposto(new ImpostoProduto());
		acabado.getImposto().setCstIPI("50");

		servico = ServicoBuilder.servicoPreenchido(Servico.class)
				.comImposto(ImpostoServicoBuilder.impostoServicoPreenchido(ImpostoServico.class)
						.aliquotaIrrf(11D)
						.aliquotaCsll(13D)
						.constroi())
				.constroi();		

		// Two otherwise identical clients, one flagged to retain ISS and PIS/COFINS/CSLL, so each
		// retention test differs from its no-retention twin only by these flags.
		clienteSemRetencao = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		clienteComRetencao = ClienteBuilder.clientePreenchido(Cliente.class)
				.retemIss()
				.retemPisCofinsCsll()
				.constroi();
		
		// Suppliers mirror the client pair, showing the same retention rules apply when the
		// counterpart is a Fornecedor.
		fornecedorSemRetencao = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class).constroi();
		fornecedorComRetencao = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class)
				.retemIss()
				.retemPisCofinsCsll()
				.constroi();
		
		// A plain Pessoa with the same retention flags, used by testNotaServicoPessoaComRetencao.
		pessoaComRetencao = PessoaBuilder.pessoaPreenchida(Pessoa.class)
				.retemIss()
				.retemPisCofinsCsll()
				.constroi();
		
		// Flagged to always retain IRRF; testNotaServicoPessoaSempreReterIRRF pairs it with a
		// minimum of 2000 that would otherwise suppress the retention.
		pessoaSempreReterIRRF = PessoaBuilder.pessoaPreenchida(Pessoa.class)
				.sempreReterIRRF()
				.constroi();
		
		// cstST is used by the regular-regime ST tests; cstICMS and csosnST are used together in
		// the Simples Nacional ST test.
		cstICMS = new CST();
		cstICMS.setCodigoCST("000");

		cstST = new CST();
		cstST.setCodigoCST("010");

		csosnST = new CSOSN();
		csosnST.setCodigoCSOSN("201");

		// allowing expectations accept any number of calls, including none, so tearDown does not
		// check them; only the oneOf expectations each test adds are verified.
		mockery.checking(new Expectations() {{
			allowing(itemBO).busca(with(any(Item.class))); will(MockUtil.echo());
			allowing(itemBO).deproxy(with(any(Item.class)), with(any(Class.class))); will(MockUtil.echo());
			allowing(acessoService).getFilial(); will(returnValue(filial));
			// Both document checks answer false for every item, so no test here treats an item as
			// a return or as typed-in.
			allowing(documentoSaidaBO).isDevolucao(with(any(ItemNota.class))); will(returnValue(false));
			allowing(documentoSaidaBO).isDigitacao(with(any(ItemNota.class))); will(returnValue(false));
		}});

	}

	@Override
	protected void tearDown() throws Exception {
		// Runs after each test method, even a failing one, so an unused oneOf expectation is
		// reported alongside the test's own failures.
		super.tearDown();
		
		// Fails the test when a declared oneOf call, such as the IRRF minimum lookup, never
		// happened.
		mockery.assertIsSatisfied();
	}
	
	/**
	 * Ten units at 100 give 1000 of goods, with 70 of freight on the header and 18% ICMS, 7% IPI,
	 * 5% PIS and 3% COFINS on the item.
	 */
	public void testNotaProduto() {
		ValorNF valorNF = new ValorNF();
		// Preset to the expected 1140; the supplier tests preset 1080 and still get 1070, so the
		// asserted total is derived by totaliza, not read from this field.
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1140.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(acabado)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(18)
				.aliquotaIpi(7)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		
		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		// The item's own IPI CST and framing code are set here and are separate from the product's
		// CST; IPI is still charged at 7%, giving 70.
		itemNota.getIpi().setCst("99");
		itemNota.getIpi().setEnquadramentoIPI(enquadramentoIPI);
		
		// totaliza returns its totals in a TotalNFCalculado; valorNF receives them only through
		// the preencheComCalculado call further down.
		TotalNFCalculado total = service.totaliza(operacao, clienteSemRetencao, valorNF, CollectionUtil.listOf(itemNota));
		
		assertCurrency(1000D, total.getTotalBrutoItens());
		assertCurrency(0D, total.getTotalDescontoItens());
		assertCurrency(1000D, total.getTotalItensDescontoCabecalho());

		// ICMS, IPI, PIS and COFINS bases are 1000, so the 70 of freight is not part of them here.
		assertCurrency(1000D, total.getTotalBaseICMS());
		assertCurrency(180D, total.getTotalICMS());
		
		assertCurrency(1000D, total.getTotalBaseIPI());
		assertCurrency(70D, total.getTotalIPI());
		
		assertCurrency(0D, total.getTotalBaseST());
		assertCurrency(0D, total.getTotalST());
		
		assertCurrency(0D, total.getTotalBaseISS());
		assertCurrency(0D, total.getTotalISS());

		assertCurrency(1000D, total.getTotalBasePIS());
		assertCurrency(50D, total.getTotalPIS());

		assertCurrency(1000D, total.getTotalBaseCOFINS());
		assertCurrency(30D, total.getTotalCOFINS());
		
		assertCurrency(0D, total.getTotalBasePisST());
		assertCurrency(0D, total.getTotalPisST());
		
		assertCurrency(0D, total.getTotalBaseCofinsST());
		assertCurrency(0D, total.getTotalCofinsST());
		
		assertCurrency(0D, total.getTotalRetidoPIS());
		assertCurrency(0D, total.getTotalRetidoCOFINS());
		assertCurrency(0D, total.getTotalRetidoIRRF());
		assertCurrency(0D, total.getTotalRetidoCSLL());
		
		// 1140 = 1000 of goods + 70 of IPI + 70 of freight; nothing is withheld for this client,
		// so both totals match.
		assertCurrency(1140D, total.getTotalValorSemRetencao());
		assertCurrency(1140D, total.getTotalValor());
		
		// Copies the calculated totals into the ValorNF, which is how the note total becomes 1140.
		service.preencheComCalculado(valorNF, total);
		assertCurrency(1140D, valorNF.getTotalNF().getValorTotalNota());
	}

	/**
	 * No freight is set here; the expected 60 equals 24% of 1000 (240) less 18% of 1000 (180).
	 */
	public void testNotaProdutoST() {
		ValorNF valorNF = new ValorNF();
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(acabado)
				.comCst(cstST)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(18)
				.aliquotaSt(24)
				.aliquotaIpi(0)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		
		TotalNFCalculado total = service.totaliza(operacao, clienteSemRetencao, valorNF, CollectionUtil.listOf(itemNota));
		// 60 of ST on 1000 of goods with ICMS 18% and ST 24%. testNotaProdutoSTSimples expects the
		// same amount.
		assertCurrency(60D, total.getTotalST());
	}

	/**
	 * Same item values as testNotaProdutoST but under Simples Nacional, checking that the ST
	 * amount stays 60.
	 */
	public void testNotaProdutoSTSimples() {
		// Affects only this test because setUp builds a new filial before each test.
		filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		ValorNF valorNF = new ValorNF();
		// The item carries both a CST and a CSOSN; with the Simples regime the ST result must
		// match the CST-only regular-regime case.
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(acabado)
				.comCst(cstICMS)
				.comCsosn(csosnST)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(18)
				.aliquotaSt(24)
				.aliquotaIpi(0)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		
		TotalNFCalculado total = service.totaliza(operacao, clienteSemRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertCurrency(60D, total.getTotalST());
	}

	/**
	 * The asserted 0 shows a lower ST rate is not turned into a negative amount: 12% of 1000 is
	 * 120, and 120 − 180 = −60 is not reported.
	 */
	public void testNotaProdutoSTMenorQueIcms() {
		ValorNF valorNF = new ValorNF();
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(acabado)
				.comCst(cstST)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(18)
				.aliquotaSt(12)
				.aliquotaIpi(0)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		
		TotalNFCalculado total = service.totaliza(operacao, clienteSemRetencao, valorNF, CollectionUtil.listOf(itemNota));
		// ST of 120 is below the own ICMS of 180, so no ST is due.
		assertCurrency(0D, total.getTotalST());
	}
	
	/**
	 * Service item: 1000 of service plus 70 of freight, with 7% PIS, 5% COFINS and 9% ISS; IRRF
	 * 11% and CSLL 13% come from the servico fixture.
	 */
	public void testNotaServicoClienteSemRetencao() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		// Only the IRRF minimum is expected; a query for the PIS/COFINS/CSLL minimum or for
		// earlier notes would be an unexpected call, so the test also proves a client without
		// retention flags triggers neither.
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, clienteSemRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(0D, total.getTotalRetidoISS());
		assertCurrency(0D, total.getTotalRetidoPIS());
		assertCurrency(0D, total.getTotalRetidoCOFINS());
		// IRRF is withheld even for a client without retention flags: 11% of 1070 is 117.7, above
		// the minimum of 1.
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(0D, total.getTotalRetidoCSLL());

		assertCurrency(1070D, total.getTotalValorSemRetencao());
		// 1070 − 117.7 = 952.3.
		assertCurrency(952.3D, total.getTotalValor());
		
		// After copying, each tax part of the ValorNF (ISS, PIS, COFINS, IRRF, CSLL) holds its own
		// retained amount.
		service.preencheComCalculado(valorNF, total);
		assertCurrency(0D, valorNF.getIss().getValorRetido());
		assertCurrency(0D, valorNF.getPis().getValorRetido());
		assertCurrency(0D, valorNF.getCofins().getValorRetido());
		assertCurrency(117.7D, valorNF.getIrrf().getValorRetido());
		assertCurrency(0D, valorNF.getCsll().getValorRetido());

		assertCurrency(1070D, valorNF.getTotalNF().getValorTotalSemRetencao());
		assertCurrency(952.3D, valorNF.getTotalNF().getValorTotalNota());
	}

	public void testNotaServicoClienteComRetencao() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		// The item must belong to a note with an emission date, since the lookup of earlier notes
		// for the client takes that date.
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2D));
			// A null list of earlier notes is handled as no other notes; the retention amounts
			// match the tests that receive a list instead.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(with(any(Filial.class)), with(any(Date.class)), with(any(Cliente.class))); will(returnValue(null));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, clienteComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		// 96.3 is 9% of 1070, 70 and 50 are 7% and 5% of 1000, 117.7 is 11% of 1070 and 139.1 is
		// 13% of 1070.
		assertCurrency(96.3D, total.getTotalRetidoISS());
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());

		assertCurrency(1070D, total.getTotalValorSemRetencao());
		// 1070 − (96.3 + 70 + 50 + 117.7 + 139.1) = 1070 − 473.1 = 596.9.
		assertCurrency(596.9D, total.getTotalValor());
		
		service.preencheComCalculado(valorNF, total);
		assertCurrency(96.3D, valorNF.getIss().getValorRetido());
		assertCurrency(70D, valorNF.getPis().getValorRetido());
		assertCurrency(50D, valorNF.getCofins().getValorRetido());
		assertCurrency(117.7D, valorNF.getIrrf().getValorRetido());
		assertCurrency(139.1D, valorNF.getCsll().getValorRetido());

		assertCurrency(1070D, valorNF.getTotalNF().getValorTotalSemRetencao());
		assertCurrency(596.9D, valorNF.getTotalNF().getValorTotalNota());
	}

	/**
	 * Minimum of 2000 for PIS/COFINS/CSLL: it exceeds the 1070 base and each of these amounts, so
	 * their retention drops to zero while IRRF, whose minimum is 1, is kept.
	 */
	public void testNotaServicoClienteComRetencaoPisCofinsCsllAbaixoMinimo() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2000D));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(with(any(Filial.class)), with(any(Date.class)), with(any(Cliente.class))); will(returnValue(null));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, clienteComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(0D, total.getTotalRetidoPIS());
		assertCurrency(0D, total.getTotalRetidoCOFINS());
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(0D, total.getTotalRetidoCSLL());
	}
	
	/**
	 * Mirror case: IRRF minimum of 2000 zeroes only the IRRF retention; PIS, COFINS and CSLL are
	 * still withheld.
	 */
	public void testNotaServicoClienteComRetencaoIrrfAbaixoMinimo() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(2000D));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2D));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(with(any(Filial.class)), with(any(Date.class)), with(any(Cliente.class))); will(returnValue(null));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, clienteComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		// The shared asserts still expect a calculated IRRF of 117.7, so the minimum removes only
		// the retention, not the tax amount.
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(0D, total.getTotalRetidoIRRF());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());
	}

	/**
	 * Runs totaliza twice on the same note and item: first with no earlier notes, then with one
	 * earlier note whose PIS, COFINS and CSLL values must be summed separately.
	 */
	public void testNotaServicoClienteComRetencaoLotePisCofinsCsll() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			// Unlike the any() matchers elsewhere, this expectation requires the setUp filial, the
			// item's note emission date and the very same client object.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, documentoSaida.getDataEmissao(), clienteComRetencao); will(returnValue(with(new ArrayList())));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(1D));
		}});

		// Sem retenção em lote
		TotalNFCalculado total = service.totaliza(operacao, clienteComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());
		
		// Com retenção em lote
		documentoSaida.setItens(CollectionUtil.listOf(itemNota));

		// Values 10, 20 and 30 are chosen so each appears unchanged in the matching other-notes
		// total.
		ValorNF valorNfRetencaoLote = new ValorNF();
		valorNfRetencaoLote.setPis(new ValorPIS());
		valorNfRetencaoLote.getPis().setValor(new BigDecimal(10));
		valorNfRetencaoLote.setCofins(new ValorCOFINS());
		valorNfRetencaoLote.getCofins().setValor(new BigDecimal(20));
		valorNfRetencaoLote.setCsll(new ValorCSLL());
		valorNfRetencaoLote.getCsll().setValor(new BigDecimal(30));
		
		documentoSaida.setValorNF(valorNfRetencaoLote);
		
		// The first block's oneOf expectations were used by the first call, so the second call is
		// served by these new ones; tearDown checks both sets.
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, documentoSaida.getDataEmissao(), clienteComRetencao); will(returnValue(CollectionUtil.listOf(documentoSaida)));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(1D));
		}});
		
		// Reuses the same valorNF and item list, so only the lookup result differs from the first
		// call.
		total = service.totaliza(operacao, clienteComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		// The current note's own retention is unchanged by the earlier notes: 70, 50 and 139.1 as
		// before.
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());
		
		// Each other-notes total equals the getValor of the matching tax on the one returned
		// document.
		assertCurrency(10, total.getTotalRetidoOutrasNotasPIS());
		assertCurrency(20, total.getTotalRetidoOutrasNotasCOFINS());
		assertCurrency(30, total.getTotalRetidoOutrasNotasCSLL());
		
		// totaliza also writes to the documents the lookup returns: the note is flagged as
		// retained at source and records the notes that make up the retention.
		assertTrue(documentoSaida.getPisCofinsCsllRetidoFonte());
		assertTrue(!NullUtil.isEmpty(documentoSaida.getNotasRetencaoPisCofinsCsll()));
	}
	
	/**
	 * Inputs come from an XStream resource instead of builders and are asserted with exact doubles
	 * rather than assertCurrency.
	 */
	@SuppressWarnings("rawtypes")
	public void testTotalCial() {
		// The resource must hold exactly this order: the entry operation, the supplier, the
		// ValorNF and the list of items, since each is cast by index.
		List params = ResourceUtil.resourceListXStream(ValorNFServiceTest.class, Object.class, "valorNFService.total-cial.xml");
		
		OperacaoEntrada operacaoEntrada = (OperacaoEntrada) params.get(0);
		Fornecedor fornecedor = (Fornecedor) params.get(1);
		ValorNF valorNF = (ValorNF) params.get(2);
		@SuppressWarnings("unchecked") List<ItemNota> itensNota = (List<ItemNota>) params.get(3);
		
		// No oneOf expectations are added, so any NFSe minimum lookup or earlier-note lookup
		// during this calculation would fail as unexpected.
		TotalNFCalculado total = service.totaliza(operacaoEntrada, fornecedor, valorNF, itensNota);
		
		ItemNota itemNota1 = itensNota.get(0);
		
		// totaliza stores apportioned freight and per-item PIS on the items themselves, which is
		// why the first item can be inspected after the call.
		assertEquals(1.34D, itemNota1.getRateio().getFreteRateado().doubleValue());
		assertEquals(58.02D, itemNota1.getPis().getBaseValor().doubleValue());
		assertEquals(1.65D, itemNota1.getPis().getAliquota().doubleValue());
		// 58.02 × 1.65% = 0.957, which the asserted value gives as 0.96.
		assertEquals(0.96D, itemNota1.getPis().getValor().doubleValue());
		
		assertEquals(204.56D, total.getTotalPIS().doubleValue());
		assertEquals(945.63D, total.getTotalCOFINS().doubleValue());
	}

	/**
	 * Second resource-driven case, an output service note whose ISS values come from the loaded
	 * data rather than the fixtures.
	 */
	@SuppressWarnings("rawtypes")
	public void testNotaServicoSaidaIssAlterado() {
		List params = ResourceUtil.resourceListXStream(ValorNFServiceTest.class, Object.class, "valorNFService.pcplace-21818.xml");

		// This local operacao hides the field, and total here is the input ValorNF; the calculated
		// result is held in calculado.
		OperacaoMovimentacao operacao = (OperacaoMovimentacao) params.get(0);
		Pessoa pessoa = (Pessoa) params.get(1);
		ValorNF total = (ValorNF) params.get(2);
		Collection<ItemNota> itens = (Collection) params.get(3);
		
		mockery.checking(new Expectations() {{
			// Exactly one IRRF minimum lookup is expected, answered with 10.1.
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(10.1D));
		}});

		// Totaliza
		TotalNFCalculado calculado = service.totaliza(operacao, pessoa, total, itens);
		
		// Verifica os totais
		assertEquals(1770.07, calculado.getTotalBaseISS().doubleValue());
		assertEquals(44.25, calculado.getTotalISS().doubleValue());
		assertEquals(1699.27, calculado.getTotalValor().doubleValue());
	}

	/**
	 * Values shared by every builder-based service test with 1000 of service and 70 of freight,
	 * whatever the counterpart or retention setup.
	 */
	private void assertValoresEmComumNotaServico(TotalNFCalculado total) {
		assertCurrency(1000D, total.getTotalBrutoItens());
		assertCurrency(0D, total.getTotalDescontoItens());
		assertCurrency(1000D, total.getTotalItensDescontoCabecalho());

		// ICMS, IPI and ST stay zero because the service items are built with zero ICMS and IPI
		// rates.
		assertCurrency(0D, total.getTotalBaseICMS());
		assertCurrency(0D, total.getTotalICMS());
		
		assertCurrency(0D, total.getTotalBaseIPI());
		assertCurrency(0D, total.getTotalIPI());
		
		assertCurrency(0D, total.getTotalBaseST());
		assertCurrency(0D, total.getTotalST());

		// ISS base 1070 includes the 70 of freight, so 9% of it gives 96.3.
		assertCurrency(1070D, total.getTotalBaseISS());
		assertCurrency(96.3, total.getTotalISS());

		// PIS and COFINS bases stay at 1000, without the freight.
		assertCurrency(1000D, total.getTotalBasePIS());
		assertCurrency(70D, total.getTotalPIS());
		
		assertCurrency(1000D, total.getTotalBaseCOFINS());
		assertCurrency(50D, total.getTotalCOFINS());
		
		assertCurrency(0D, total.getTotalBasePisST());
		assertCurrency(0D, total.getTotalPisST());
		
		assertCurrency(0D, total.getTotalBaseCofinsST());
		assertCurrency(0D, total.getTotalCofinsST());

		// IRRF and CSLL use the freight-inclusive 1070: 11% gives 117.7 and 13% gives 139.1.
		assertCurrency(1070D, total.getTotalBaseIRRF());
		assertCurrency(117.7, total.getTotalIRRF());
		
		assertCurrency(1070D, total.getTotalBaseCSLL());
		assertCurrency(139.1, total.getTotalCSLL());
	}

	/**
	 * Both sides go through the same BigDecimalUtil.currency conversion, so int, double or
	 * BigDecimal expectations are compared in the same form as the service's BigDecimals instead
	 * of by raw BigDecimal.equals, which also compares scale.
	 */
	private static void assertCurrency(Number expected, BigDecimal actual) {
		assertEquals(
				BigDecimalUtil.currency(expected), 
				BigDecimalUtil.currency(actual));
	}

	/**
	 * Same as the client case with a supplier; the header total is preset to 1080, not 1070.
	 */
	public void testNotaServicoFornecedorSemRetencao() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
		}});
		
		// No note is attached and no earlier-note lookup is expected, so a supplier without
		// retention flags must not trigger that lookup.
		TotalNFCalculado total = service.totaliza(operacao, fornecedorSemRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(0D, total.getTotalRetidoISS());
		assertCurrency(0D, total.getTotalRetidoPIS());
		assertCurrency(0D, total.getTotalRetidoCOFINS());
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(0D, total.getTotalRetidoCSLL());

		// 1070 is asserted despite the preset 1080, confirming the total is recalculated from
		// items plus freight.
		assertCurrency(1070D, total.getTotalValorSemRetencao());
		assertCurrency(952.3D, total.getTotalValor());
		
		service.preencheComCalculado(valorNF, total);
		assertCurrency(0D, valorNF.getIss().getValorRetido());
		assertCurrency(0D, valorNF.getPis().getValorRetido());
		assertCurrency(0D, valorNF.getCofins().getValorRetido());
		assertCurrency(117.7D, valorNF.getIrrf().getValorRetido());
		assertCurrency(0D, valorNF.getCsll().getValorRetido());

		// preencheComCalculado overwrites the preset 1080 with the calculated 1070.
		assertCurrency(1070D, valorNF.getTotalNF().getValorTotalSemRetencao());
		assertCurrency(952.3D, valorNF.getTotalNF().getValorTotalNota());
	}

	public void testNotaServicoFornecedorComRetencao() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			// The earlier-note lookup receives the supplier object as its person argument and must
			// match it exactly.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, documentoSaida.getDataEmissao(), fornecedorComRetencao); will(returnValue(with(new ArrayList())));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2D));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, fornecedorComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(96.3D, total.getTotalRetidoISS());
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());

		assertCurrency(1070D, total.getTotalValorSemRetencao());
		assertCurrency(596.9D, total.getTotalValor());
		
		service.preencheComCalculado(valorNF, total);
		assertCurrency(96.3D, valorNF.getIss().getValorRetido());
		assertCurrency(70D, valorNF.getPis().getValorRetido());
		assertCurrency(50D, valorNF.getCofins().getValorRetido());
		assertCurrency(117.7D, valorNF.getIrrf().getValorRetido());
		assertCurrency(139.1D, valorNF.getCsll().getValorRetido());

		assertCurrency(1070D, valorNF.getTotalNF().getValorTotalSemRetencao());
		assertCurrency(596.9D, valorNF.getTotalNF().getValorTotalNota());
	}

	/**
	 * Supplier variant of the PIS/COFINS/CSLL minimum case; the 2000 minimum zeroes those three
	 * retentions and keeps IRRF.
	 */
	public void testNotaServicoFornecedorComRetencaoPisCofinsCsllAbaixoMinimo() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, documentoSaida.getDataEmissao(), fornecedorComRetencao); will(returnValue(with(new ArrayList())));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2000D));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, fornecedorComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(0D, total.getTotalRetidoPIS());
		assertCurrency(0D, total.getTotalRetidoCOFINS());
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(0D, total.getTotalRetidoCSLL());
	}
	
	/**
	 * Supplier variant of the IRRF minimum case; only the IRRF retention drops to zero.
	 */
	public void testNotaServicoFornecedorComRetencaoIrrfAbaixoMinimo() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(2000D));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, documentoSaida.getDataEmissao(), fornecedorComRetencao); will(returnValue(with(new ArrayList())));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2D));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, fornecedorComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(0D, total.getTotalRetidoIRRF());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());
	}

	/**
	 * A plain Pessoa with retention flags yields the same amounts as the flagged client and
	 * supplier.
	 */
	public void testNotaServicoPessoaComRetencao() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida documentoSaida = new DocumentoSaida();
		documentoSaida.setDataEmissao(new Date());
		itemNota.setNota(documentoSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(1D));
			// The lookup must receive this exact Pessoa instance, along with the setUp filial and
			// the note's emission date.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, documentoSaida.getDataEmissao(), pessoaComRetencao); will(returnValue(with(new ArrayList())));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class))); will(returnValue(2D));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, pessoaComRetencao, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		assertCurrency(96.3D, total.getTotalRetidoISS());
		assertCurrency(70D, total.getTotalRetidoPIS());
		assertCurrency(50D, total.getTotalRetidoCOFINS());
		assertCurrency(117.7D, total.getTotalRetidoIRRF());
		assertCurrency(139.1D, total.getTotalRetidoCSLL());

		assertCurrency(1070D, total.getTotalValorSemRetencao());
		assertCurrency(596.9D, total.getTotalValor());
		
		service.preencheComCalculado(valorNF, total);
		assertCurrency(96.3D, valorNF.getIss().getValorRetido());
		assertCurrency(70D, valorNF.getPis().getValorRetido());
		assertCurrency(50D, valorNF.getCofins().getValorRetido());
		assertCurrency(117.7D, valorNF.getIrrf().getValorRetido());
		assertCurrency(139.1D, valorNF.getCsll().getValorRetido());

		assertCurrency(1070D, valorNF.getTotalNF().getValorTotalSemRetencao());
		assertCurrency(596.9D, valorNF.getTotalNF().getValorTotalNota());
	}

	/**
	 * No note and no earlier-note lookup: this person carries only the always-retain-IRRF flag.
	 */
	public void testNotaServicoPessoaSempreReterIRRF() {
		ValorNF valorNF = new ValorNF();
		valorNF.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		valorNF.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100D)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		mockery.checking(new Expectations() {{
			// The 2000 minimum would zero the IRRF retention in the IrrfAbaixoMinimo tests; here
			// the flag keeps it.
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(2000D));
		}});
		
		TotalNFCalculado total = service.totaliza(operacao, pessoaSempreReterIRRF, valorNF, CollectionUtil.listOf(itemNota));
		assertValoresEmComumNotaServico(total);
		
		// new BigDecimal(117.7D) holds the double's full binary expansion; the match relies on
		// assertCurrency converting both sides the same way.
		assertCurrency(new BigDecimal(117.7D), total.getTotalRetidoIRRF());

		assertCurrency(1070D, total.getTotalValorSemRetencao());
		// Only IRRF is withheld: 1070 − 117.7 = 952.3.
		assertCurrency(952.3D, total.getTotalValor());
		
		service.preencheComCalculado(valorNF, total);
		assertCurrency(117.7D, valorNF.getIrrf().getValorRetido());

		assertCurrency(1070D, valorNF.getTotalNF().getValorTotalSemRetencao());
		assertCurrency(952.3D, valorNF.getTotalNF().getValorTotalNota());
	}
	
}
