/*
 * Unit tests for ItemNotaValidationServiceImpl that check how it fills tax data on invoice items,
 * with jMock mocks in place of its collaborators. setUp builds a fresh fixture for each test:
 * states MG and SP, their cities, four client profiles, a branch in Belo Horizonte, product and
 * service tax settings, and three ICMS configurations. It also permits generic item, branch and
 * final-consumer lookups. Each test adds its own strict expectations, calls preencheCSOSN or
 * preencheImpostosPadrao, and asserts on the item. tearDown then verifies that every required mock
 * call happened.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.ImpostoProdutoBuilder;
import com.ats.basico.model.util.builder.ImpostoServicoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.documentofiscal.service.impl.ItemNotaValidationServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ItemNotaValidationServiceTest extends TestCase {

	private Mockery mockery; //Variavel de grava??o dos valores esperados
	
	/**
	 * The real object under test; every collaborator below is a mock injected through its setters
	 * in setUp.
	 */
	private ItemNotaValidationServiceImpl<ItemNota> service;
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private CSOSNBO<CSOSN> csosnBO;
	private ParametroNFSe parametroNFSe;

	// Pessoas
	private PessoaBO<Pessoa> pessoaBO;
	/**
	 * The four clients differ in one trait each: no withholding, ISS and PIS/COFINS/CSLL
	 * withholding, not an ICMS contributor, and an ICMS contributor located in São Paulo. All but
	 * the last are in Belo Horizonte, like the branch.
	 */
	private Cliente clienteSemRetencao;
	private Cliente clienteComRetencao;
	private Cliente clienteConsumidorFinal;
	private Cliente clienteContribuinteForaEstado;
	private Estado estadoMinasGerais;
	private Estado estadoSaoPaulo;
	private Cidade cidadeBeloHorizonte;
	private Cidade cidadeSaoPaulo;
	/**
	 * Branch returned by acessoService.getFilial(). It is rebuilt in every setUp, so the tax
	 * regime set in testImpostoProdutoSTSimplesForaEstado does not carry into other tests.
	 */
	private Filial filial;

	// Itens
	private ImpostoProduto impostoProduto;
	private ImpostoServico impostoServico;
	private Acabado acabado;
	private Servico servico;

	// Icms
	private IcmsGeral icmsMG;
	/**
	 * The two ST settings differ in rate (18 vs 12) and MVA (30 vs 35), so an assertion on the
	 * item can tell which determinaAliquota call supplied the ST values.
	 */
	private IcmsGeral icmsStMG;
	private IcmsGeral icmsStSP;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// A new Mockery per test keeps one test's expectations out of the next.
		mockery = new Mockery();
		service = new ItemNotaValidationServiceImpl<ItemNota>();
		itemBO = mockery.mock(ItemBO.class);
		acessoService = mockery.mock(AcessoService.class);
		impostoProdutoBO = mockery.mock(ImpostoProdutoBO.class);
		csosnBO = mockery.mock(CSOSNBO.class);
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		pessoaBO = mockery.mock(PessoaBO.class);

		// Every collaborator is a mock, so any call the service makes that no expectation covers
		// makes jMock fail the test.
		service.setItemBO(itemBO);
		service.setAcessoService(acessoService);
		service.setImpostoProdutoBO(impostoProdutoBO);
		service.setParametroNFSe(parametroNFSe);
		service.setCSOSNBO(csosnBO);
		service.setPessoaBO(pessoaBO);

		// ---------------------------------------------------------------------
		// Filial
		estadoMinasGerais = new Estado();
		estadoMinasGerais.setUf("MG");

		estadoSaoPaulo = new Estado();
		estadoSaoPaulo.setUf("SP");
		
		cidadeBeloHorizonte = new Cidade();
		cidadeBeloHorizonte.setEstado(estadoMinasGerais);
		
		cidadeSaoPaulo = new Cidade();
		cidadeSaoPaulo.setEstado(estadoSaoPaulo);

		clienteSemRetencao = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().contribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido(Endereco.class).naCidade(cidadeBeloHorizonte).constroi())
				.constroi();
		clienteComRetencao = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().contribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido(Endereco.class).naCidade(cidadeBeloHorizonte).constroi())
				.retemIss().retemPisCofinsCsll().constroi();
		clienteConsumidorFinal = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica().naoContribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido(Endereco.class).naCidade(cidadeBeloHorizonte).constroi())
				.constroi();
		clienteContribuinteForaEstado = ClienteBuilder.clientePreenchido(Cliente.class).pessoaJuridica()
				.contribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido(Endereco.class).naCidade(cidadeSaoPaulo).constroi())
				.constroi();

		filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEndereco(
				EnderecoBuilder.enderecoPreenchido(Endereco.class).naCidade(cidadeBeloHorizonte).constroi()).constroi();

		// ---------------------------------------------------------------------
		// Produto
		impostoProduto = ImpostoProdutoBuilder.impostoProdutoPreenchido(ImpostoProduto.class)
				.aliquotaPis(2).aliquotaCofins(3).constroi();
		// Product rates (PIS 2, COFINS 3) and service rates (PIS 5, COFINS 7) are distinct, so
		// testImpostoProduto and testImpostoServico can each prove which tax setting was read.
		impostoServico = ImpostoServicoBuilder.impostoServicoPreenchido(ImpostoServico.class)
				.aliquotaPis(5).aliquotaCofins(7).constroi();

		acabado = ProdutoBuilder.produtoPreenchido(Acabado.class).comImposto(impostoProduto).constroi();
		servico = ServicoBuilder.servicoPreenchido(Servico.class).comImposto(impostoServico).constroi();

		// ---------------------------------------------------------------------
		icmsMG = new IcmsGeral();
		icmsMG.setAliquota(new BigDecimal("18.00"));
		icmsMG.setBase(BigDecimalUtil.CEM);

		icmsStMG = new IcmsGeral();
		icmsStMG.setTipoST(TipoST.ST_PADRAO);
		icmsStMG.setAliquota(new BigDecimal("18.00"));
		icmsStMG.setBase(BigDecimalUtil.CEM);
		icmsStMG.setMva(new BigDecimal("30.00"));

		icmsStSP = new IcmsGeral();
		icmsStSP.setTipoST(TipoST.ST_PADRAO);
		icmsStSP.setAliquota(new BigDecimal("12.00"));
		icmsStSP.setBase(BigDecimalUtil.CEM);
		icmsStSP.setMva(new BigDecimal("35.00"));

		// Guards the fixture: if both MVAs were equal, the ST tests could not tell the
		// branch-to-branch lookup from the branch-to-client one.
		assertFalse(BigDecimalUtil.equals(icmsStMG.getMva(), icmsStSP.getMva()));
		
		// -------------------------------------------- Espera serviços genéricos
		mockery.checking(new Expectations() {
			{
				// Item
				allowing(itemBO).busca(with(any(Item.class)));
				will(MockUtil.echo());
				allowing(itemBO).deproxy(with(any(Item.class)), with(any(Class.class)));
				will(MockUtil.echo());
				
				// Each allowing clause permits any number of calls, including none, so these
				// shared stubs never fail at tearDown; the service sees the Belo Horizonte branch
				// as the logged-in one.
				allowing(acessoService).getFilial();
				will(returnValue(filial));

				allowing(pessoaBO).isConsumidorFinal(filial);
				will(returnValue(false));

				// Clientes dos testes
				allowing(pessoaBO).isConsumidorFinal(clienteSemRetencao);
				will(returnValue(false));
				allowing(pessoaBO).isConsumidorFinal(clienteComRetencao);
				will(returnValue(false));
				// Only clienteConsumidorFinal is reported as a final consumer; the branch and the
				// other three clients are not.
				allowing(pessoaBO).isConsumidorFinal(clienteConsumidorFinal);
				will(returnValue(true));
				allowing(pessoaBO).isConsumidorFinal(clienteContribuinteForaEstado);
				will(returnValue(false));
			}
		});
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if any oneOf or atLeast(1) expectation added by the test was never
		// invoked.
		mockery.assertIsSatisfied();
	}

	// =========================================================================
	// CSOSN
	public void testPreencheCSOSN() {
		ListaMensagens msg = new ListaMensagens();
		
		// ---------------------------------------------------------------------
		CST cst = new CST();
		cst.setCodigoCST("000");
		
		ItemNota itemNota = new ItemNota();
		itemNota.setCst(cst);
		itemNota.getIcm().setBasePerc(BigDecimalUtil.CEM);
		itemNota.getIcm().setAliquota(BigDecimalUtil.currency(18d));
		
		mockery.checking(new Expectations() {
			{
				// The stub applies only to these exact arguments: CST 000, base CEM and rate 18
				// map to CSOSN 101, which is then looked up by code.
				allowing(csosnBO).converteParaCSOSN("000", BigDecimalUtil.CEM, BigDecimalUtil.currency(18d));
				will(returnValue("101"));
				
				allowing(csosnBO).buscaPeloCodidoCSOSN("101");
				will(returnValue(montaCsosn("101")));
			}
		});
		
		// ---------------------------------------------------------------------
		// Entrada (deve preencher)
		itemNota.setCsosn(null);
		// Incoming document: the service is expected to convert the CST and set CSOSN 101 on the
		// item.
		itemNota.setNota(new DocumentoEntrada());

		service.preencheCSOSN(itemNota, msg);
		// The ternary turns a missing CSOSN into null compared against 101, so the test fails with
		// an assertion error instead of a NullPointerException.
		assertEquals("101", (itemNota.getCsosn() == null) ? null : itemNota.getCsosn().getCodigoCSOSN());
		
		// ---------------------------------------------------------------------
		// Saída (não deve preencher)
		itemNota.setCsosn(null);
		// Outgoing document: the CSOSN must stay null even though the same stubs are still
		// available.
		itemNota.setNota(new DocumentoSaida());
		
		service.preencheCSOSN(itemNota, msg);
		assertEquals(null, (itemNota.getCsosn() == null) ? null : itemNota.getCsosn().getCodigoCSOSN());
	}
	
	/**
	 * Builds a CSOSN carrying only its code, which is all the assertions read.
	 */
	private CSOSN montaCsosn(String codigo){
		CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN(codigo);
		return csosn;
	}

	// =========================================================================
	// Itens
	public void testImpostoProduto() {
		ItemNota itemNota = new ItemNota();
		itemNota.setItem(acabado);
		
		mockery.checking(new Expectations() {
			{
				// atLeast(1) makes tearDown fail if the service never asks for the product's ICMS
				// rate, whatever tax setting and pair of people it passes.
				atLeast(1).of(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(any(Pessoa.class)), with(any(Pessoa.class)));
				will(returnValue(icmsMG));
			}
		});
		
		// ---------------------------------------------------------------------
		service.preencheImpostosPadrao(clienteSemRetencao, itemNota);
		
		// ---------------------------------------------------------------------
		// Existe configuração no imposto produto
		assertEquals(Double.valueOf(0D), Double.valueOf(itemNota.getIcm().getAliquota().doubleValue()));
		// PIS 2 and COFINS 3 match impostoProduto, showing the product's own tax setting was
		// applied; ICMS is expected to stay 0.
		assertEquals(Double.valueOf(2D), Double.valueOf(itemNota.getPis().getAliquota().doubleValue()));
		assertEquals(Double.valueOf(3D), Double.valueOf(itemNota.getCofins().getAliquota().doubleValue()));
	}

	public void testImpostoServico() {
		// No expectation on impostoProdutoBO is added, so the service item must be handled without
		// asking it for a rate; any such call would fail the test.
		ItemNota itemNota = new ItemNota();
		itemNota.setItem(servico);
		
		// ---------------------------------------------------------------------
		service.preencheImpostosPadrao(clienteSemRetencao, itemNota);
		
		// ---------------------------------------------------------------------
		// Existe configuração no imposto serviço
		assertEquals(Double.valueOf(0D), Double.valueOf(itemNota.getIcm().getAliquota().doubleValue()));
		// PIS 5 and COFINS 7 match impostoServico, not the product rates.
		assertEquals(Double.valueOf(5D), Double.valueOf(itemNota.getPis().getAliquota().doubleValue()));
		assertEquals(Double.valueOf(7D), Double.valueOf(itemNota.getCofins().getAliquota().doubleValue()));
	}

	// =========================================================================
	// Itens Com ST
	public void testImpostoProdutoST() {
		// The item is attached to an outgoing document built around it before the service runs.
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido().doProduto(acabado).constroi();
		DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).comItem(itemNota).constroi();
		
		mockery.checking(new Expectations() {
			{
				// oneOf requires exactly one lookup in each direction, branch to client and branch
				// to itself; both return icmsStMG here, so the ST is expected to have rate 18 and
				// MVA 30.
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(clienteSemRetencao));
				will(returnValue(icmsStMG));
				
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(filial));
				will(returnValue(icmsStMG));
			}
		});
		
		// ---------------------------------------------------------------------
		service.preencheImpostosPadrao(clienteSemRetencao, itemNota);

		//----------------------------------------------------------------------
		// Recuperou o ST
		assertEquals(icmsStMG.getAliquota(), itemNota.getSt().getAliquota());
		assertEquals(icmsStMG.getMva(), itemNota.getSt().getMva());
	}

	public void testImpostoProdutoSTConsumidorFinal() {
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido().doProduto(acabado).constroi();
		DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).comItem(itemNota).constroi();
		
		mockery.checking(new Expectations() {
			{
				// Filial -> Cliente
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(clienteConsumidorFinal));
				will(returnValue(icmsStMG));
				
				// Filial -> Filial
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(filial));
				will(returnValue(icmsStMG));
			}
		});
		
		// ---------------------------------------------------------------------
		service.preencheImpostosPadrao(clienteConsumidorFinal, itemNota);

		//----------------------------------------------------------------------
		// Recuperou o ST
		assertEquals(icmsStMG.getAliquota(), itemNota.getSt().getAliquota());
		assertEquals(icmsStMG.getMva(), itemNota.getSt().getMva());
	}
	
	public void testImpostoProdutoSTForaEstado() {
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido().doProduto(acabado).constroi();
		DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).comItem(itemNota).constroi();
		
		mockery.checking(new Expectations() {
			{
				// Filial -> Cliente
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(clienteContribuinteForaEstado));
				// The client lookup returns the SP setting (rate 12, MVA 35), while the
				// branch-to-branch lookup below returns the MG one (rate 18, MVA 30).
				will(returnValue(icmsStSP));
				
				// Filial -> Filial
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(filial));
				will(returnValue(icmsStMG));
			}
		});
		
		// ---------------------------------------------------------------------
		service.preencheImpostosPadrao(clienteContribuinteForaEstado, itemNota);

		//----------------------------------------------------------------------
		// Recuperou o ST
		assertEquals(icmsStMG.getAliquota(), itemNota.getSt().getAliquota());
		// The expected MVA is 30, so the ST values must come from the branch-to-branch lookup, not
		// from the SP setting returned for the client.
		assertEquals(icmsStMG.getMva(), itemNota.getSt().getMva());
	}

	/**
	 * The note belongs to a branch in São Paulo while the logged-in branch is in Minas Gerais, so
	 * the ST lookups must use the note's branch.
	 */
	public void testImpostoProdutoSTFilialDaNota() {
		// A São Paulo branch, set on the note with daFilial; it differs from the Belo Horizonte
		// branch that acessoService returns.
		final Filial filialSP = PessoaBuilder.pessoaPreenchida(Filial.class).noEndereco(
				EnderecoBuilder.enderecoPreenchido(Endereco.class).naCidade(cidadeSaoPaulo).constroi()).constroi();
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido().doProduto(acabado).constroi();
		DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).daFilial(filialSP).comItem(itemNota).constroi();
		
		mockery.checking(new Expectations() {
			{
				// Rate lookups are expected only with filialSP as origin; a call using the
				// logged-in branch matches no expectation and fails the test.
				allowing(pessoaBO).isConsumidorFinal(filialSP);
				will(returnValue(false));
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filialSP), with(clienteSemRetencao));
				will(returnValue(icmsStSP));
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filialSP), with(filialSP));
				will(returnValue(icmsStSP));
			}
		});
		
		service.preencheImpostosPadrao(clienteSemRetencao, itemNota);

		// MVA 35 can only come from the filialSP lookups, since icmsStMG has MVA 30.
		assertEquals(icmsStSP.getMva(), itemNota.getSt().getMva());
	}

	public void testImpostoProdutoSTSimplesForaEstado() {
		// Puts the logged-in branch under Simples Nacional for this test only, since setUp
		// rebuilds it.
		filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		
		ItemNota itemNota = ItemNotaBuilder.itemNotaPreenchido().doProduto(acabado).constroi();
		DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoSaida.class).comItem(itemNota).constroi();
		
		mockery.checking(new Expectations() {
			{
				// Only the branch-to-client lookup is expected; a branch-to-branch call would be
				// unexpected and fail the test.
				oneOf(impostoProdutoBO).determinaAliquota(with(any(ImpostoProduto.class)), with(filial), with(clienteContribuinteForaEstado));
				will(returnValue(icmsStSP));
			}
		});
		
		// ---------------------------------------------------------------------
		service.preencheImpostosPadrao(clienteContribuinteForaEstado, itemNota);

		//----------------------------------------------------------------------
		// Recuperou o ST
		assertEquals(icmsStSP.getAliquota(), itemNota.getSt().getAliquota());
		// Here the ST takes the client lookup's values, rate 12 and MVA 35, unlike
		// testImpostoProdutoSTForaEstado.
		assertEquals(icmsStSP.getMva(), itemNota.getSt().getMva());
	}
}
