/*
 * Builds fiscal coupons with MontaCupomFiscalImportacaoServiceImpl from XML sample data and then
 * checks each result, field by field, against the same data it was built from. setUp wires the
 * service and a real PedidoItemValidationServiceImpl to jMock mocks of every BO and service they
 * reach. addExpectation teaches those mocks to answer with objects derived from the call
 * arguments, so codes, ids, grades and units come back consistent with the XML. Each test loads a
 * resource through XStream, builds the coupon through the montaCupom helper, which registers the
 * expectations first, and hands coupon and source data to executaValidacoes. The header, payment
 * and item checks each reduce both sides to comparable maps or values. Grade and serial behaviour
 * is driven by the item-code lists filled in setUp.
 */
package com.ats.venda.service.importacao.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.ImpostoProdutoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.RelacionamentoGradeBuilder;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroLivrosFiscais;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.estoque.model.service.EstoqueValidationService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.service.FinanciamentoValidationService;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosParcelaAvulsaJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.ats.venda.model.pojo.enumeration.TipoFormaPagamento;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.importacao.impl.MontaCupomFiscalImportacaoServiceImpl;
import com.ats.venda.service.telefonia.impl.ParametroPorFilialTelefoniaService;
import com.ats.venda.service.validation.impl.PedidoItemValidationServiceImpl;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

@SuppressWarnings("unused")
public class MontaCupomFiscalImportacaoServiceImplTest extends TestCase {

	/**
	 * Replaced again in setUp, so every test registers its expectations on a fresh Mockery and
	 * nothing carries over from an earlier test.
	 */
	private Mockery mockery = new Mockery();
	/**
	 * Object under test; setUp recreates it and injects every mock through its setters before any
	 * test method runs.
	 */
	private MontaCupomFiscalImportacaoServiceImpl montaCupom = new MontaCupomFiscalImportacaoServiceImpl();
	/**
	 * A real validator, not a mock, so item validation inside montaCupomFiscal runs its own logic
	 * against the mocked BOs; setUp hands this instance to montaCupom.
	 */
	private PedidoItemValidationServiceImpl<PedidoItem> itemValidation = new PedidoItemValidationServiceImpl<PedidoItem>();
	private FilialBO<Filial> filialBO;
	private PessoaBO<Pessoa> pessoaBO;
	private PedidoBO<Pedido> pedidoBO;
	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
	private ItemBO<Item> itemBO;
	private ProdutoBO<Produto> produtoBO;
	private ServicoBO<Servico> servicoBO;
	private VendedorBO<Vendedor> vendedorBO;
	private UnidadeBO<Unidade> unidadeBO;
	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;
	private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private UsuarioBO<Usuario> usuarioBO;
	private CreditoBO<Credito> creditoBO;
	private ClienteBO<Cliente> clienteBO;
	private CSTBO<CST> cstBO;
	private CSOSNBO<CSOSN> csosnBO;
	private CFOPBO<CFOP> cfopBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private AcessoService<Permissao> acessoService;
	private SessaoService sessaoService;
	private FinanciamentoValidationService<Financiamento> financiamentoValidationService;
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;
	private SeriaisService<PedidoItemSerial> seriaisService;
	private DoctoPedidoDevolucaoConfigurationService configuracaoDocto;
	private ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService;
	private SpedConfiguracaoService spedConfiguracaoService;
	private EstoqueValidationService<PedidoItem, PedidoItemEstoque> estoqueValidation;
	private ParametroNFSe parametroNFSe;
	private ParametroNFe parametroNFe;
	private ParametroRentabilidade parametroRentabilidade;
	private ParametroSpedLivrosFiscais parametroSpedLivrosFiscais;
	private ParametroLivrosFiscais parametroLivrosFiscais;
	/**
	 * Single CFOP fixture with id 1 and active flag set; it is both ECF CFOP parameters and the
	 * answer of cfopBO.buscaPeloId.
	 */
	private CFOP cfop;
	/**
	 * Exit unit with conversion factor 1; it is the unit carried by every result of the mocked
	 * unidadeItemBO.converteQuantidadePreco.
	 */
	private UnidadeItem unidadeItem;
	/**
	 * Returned by getOperacaoVendaDiretaECF; setUp adds commission and financial flags on top of
	 * montaOperacaoBase.
	 */
	private OperacaoSaida operacaoVendaDireta;
	/**
	 * Returned by getOperacaoImpECF; keeps only what montaOperacaoBase sets.
	 */
	private OperacaoSaida operacaoImportandoPedido;

	private static final Logger logger = Logger.getLogger(MontaCupomFiscalImportacaoServiceImplTest.class);
	/**
	 * Item codes that isUsaGrade reports as using grade; matched by exact string equality with
	 * Item.getCodigo.
	 */
	List<String> itensGrade = new ArrayList<String>();
	/**
	 * Item codes that isUsaSerie reports as serial-controlled; retornaProduto uses it to set
	 * usaSerial.
	 */
	List<String> itensSerie = new ArrayList<String>();

	/**
	 * Runs before each test: builds the mocks, wires them into both the validator and the service,
	 * then prepares the CFOP, unit and operation fixtures that addExpectation hands back. The
	 * casts to generic types are needed because Mockery.mock receives a raw class literal.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		montaCupom = new MontaCupomFiscalImportacaoServiceImpl();
		filialBO = (FilialBO<Filial>) mockery.mock(FilialBO.class);
		pessoaBO = (PessoaBO<Pessoa>) mockery.mock(PessoaBO.class);
		pedidoBO = (PedidoBO<Pedido>) mockery.mock(PedidoBO.class);
		itemBO = (ItemBO<Item>) mockery.mock(ItemBO.class);
		informacaoImpressoraECFBO = (InformacaoImpressoraECFBO<InformacaoImpressoraECF>) mockery
				.mock(InformacaoImpressoraECFBO.class);
		produtoBO = (ProdutoBO<Produto>) mockery.mock(ProdutoBO.class);
		vendedorBO = (VendedorBO<Vendedor>) mockery.mock(VendedorBO.class);
		unidadeBO = (UnidadeBO<Unidade>) mockery.mock(UnidadeBO.class);
		condicaoPagamentoBO = (CondicaoPagamentoBO<CondicaoPagamento>) mockery.mock(CondicaoPagamentoBO.class);
		convenioFinanceiroBO = (ConvenioFinanceiroBO<ConvenioFinanceiro>) mockery.mock(ConvenioFinanceiroBO.class);
		admCartaoFinanceiraBO = (AdmCartaoFinanceiraBO<AdmCartaoFinanceira>) mockery.mock(AdmCartaoFinanceiraBO.class);
		planoFinanceiraBO = (PlanoFinanceiraBO<PlanoFinanceira>) mockery.mock(PlanoFinanceiraBO.class);
		usuarioBO = (UsuarioBO<Usuario>) mockery.mock(UsuarioBO.class);
		creditoBO = (CreditoBO<Credito>) mockery.mock(CreditoBO.class);
		clienteBO = (ClienteBO<Cliente>) mockery.mock(ClienteBO.class);
		cstBO = (CSTBO<CST>) mockery.mock(CSTBO.class);
		csosnBO = (CSOSNBO<CSOSN>) mockery.mock(CSOSNBO.class);
		cfopBO = (CFOPBO<CFOP>) mockery.mock(CFOPBO.class);
		relacionamentoGradeBO = (RelacionamentoGradeBO<RelacionamentoGrade>) mockery.mock(RelacionamentoGradeBO.class);
		unidadeItemBO = (UnidadeItemBO<UnidadeItem>) mockery.mock(UnidadeItemBO.class);
		servicoBO = (ServicoBO<Servico>) mockery.mock(ServicoBO.class);
		operacaoSaidaConfigurationService = mockery.mock(OperacaoSaidaConfigurationService.class);
		acessoService = (AcessoService<Permissao>) mockery.mock(AcessoService.class);
		spedConfiguracaoService = mockery.mock(SpedConfiguracaoService.class);
		financiamentoValidationService = (FinanciamentoValidationService<Financiamento>) mockery.mock(FinanciamentoValidationService.class);
		// Recreated so that the validator's setters below bind it to this test's mocks rather than
		// to ones from a previous Mockery.
		itemValidation = new PedidoItemValidationServiceImpl<PedidoItem>();
		configuracaoDocto = mockery.mock(DoctoPedidoDevolucaoConfigurationService.class);
		sessaoService = mockery.mock(SessaoService.class);
		estoqueValidation = (EstoqueValidationService<PedidoItem, PedidoItemEstoque>) mockery.mock(EstoqueValidationService.class);
		seriaisService = (SeriaisService<PedidoItemSerial>) mockery.mock(SeriaisService.class);
		// The SPED parameters are plain objects, not mocks, because their getters must return the
		// CFOP assigned a few lines down.
		parametroSpedLivrosFiscais = new ParametroSpedLivrosFiscais();
		parametroLivrosFiscais = new ParametroLivrosFiscais();
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		parametroNFe = mockery.mock(ParametroNFe.class);
		parametroPorFilialTelefoniaService = mockery.mock(ParametroPorFilialTelefoniaService.class);
		parametroRentabilidade = mockery.mock(ParametroRentabilidade.class);

		// The validator gets the same mock instances as the service, so one expectation on, for
		// example, itemBO answers calls from both.
		itemValidation.setAcessoService(acessoService);
		itemValidation.setConfiguracaoDocto(configuracaoDocto);
		itemValidation.setEstoqueValidation(estoqueValidation);
		itemValidation.setItemBO(itemBO);
		itemValidation.setParametroNFe(parametroNFe);
		itemValidation.setParametroNFSe(parametroNFSe);
		itemValidation.setParametroPorFilialTelefoniaService(parametroPorFilialTelefoniaService);
		itemValidation.setParametroRentabilidade(parametroRentabilidade);
		itemValidation.setPedidoBO(pedidoBO);
		itemValidation.setProdutoBO(produtoBO);
		itemValidation.setRelacionamentoGradeBO(relacionamentoGradeBO);
		itemValidation.setSeriaisService(seriaisService);
		itemValidation.setServicoBO(servicoBO);
		itemValidation.setSessaoService(sessaoService);
		itemValidation.setUnidadeItemBO(unidadeItemBO);

		// The validator built above is injected as well, so the service's item checks go through
		// the real implementation and its mocked collaborators.
		montaCupom.setAcessoService(acessoService);
		montaCupom.setAdmCartaoFinanceiraBO(admCartaoFinanceiraBO);
		montaCupom.setCstBO(cstBO);
		montaCupom.setCsosnBO(csosnBO);
		montaCupom.setCfopBO(cfopBO);
		montaCupom.setClienteBO(clienteBO);
		montaCupom.setCondicaoPagamentoBO(condicaoPagamentoBO);
		montaCupom.setConvenioFinanceiroBO(convenioFinanceiroBO);
		montaCupom.setCreditoBO(creditoBO);
		montaCupom.setFilialBO(filialBO);
		montaCupom.setFinanciamentoValidationService(financiamentoValidationService);
		montaCupom.setInformacaoImpressoraECFBO(informacaoImpressoraECFBO);
		montaCupom.setItemBO(itemBO);
		montaCupom.setItemValidation(itemValidation);
		montaCupom.setOperacaoSaidaConfigurationService(operacaoSaidaConfigurationService);
		montaCupom.setPedidoBO(pedidoBO);
		montaCupom.setPessoaBO(pessoaBO);
		montaCupom.setPlanoFinanceiraBO(planoFinanceiraBO);
		montaCupom.setProdutoBO(produtoBO);
		montaCupom.setRelacionamentoGradeBO(relacionamentoGradeBO);
		montaCupom.setSpedConfiguracaoService(spedConfiguracaoService);
		montaCupom.setUnidadeBO(unidadeBO);
		montaCupom.setUnidadeItemBO(unidadeItemBO);
		montaCupom.setUsuarioBO(usuarioBO);
		montaCupom.setVendedorBO(vendedorBO);

		// Both ECF CFOP parameters point to this one object, and spedConfiguracaoService.carrega
		// returns these parameters, so the service obtains CFOP id 1 whether or not an item has
		// ST.
		cfop = new CFOP();
		cfop.setId(1L);
		cfop.setAtivo(true);
		// Links the object itself, so the two CFOP setters that follow are still visible through
		// parametroSpedLivrosFiscais even though they run afterwards.
		parametroSpedLivrosFiscais.setLivrosFiscais(parametroLivrosFiscais);
		parametroLivrosFiscais.setCfopEcfVendaComST(cfop);
		parametroLivrosFiscais.setCfopEcfVendaSemST(cfop);

		unidadeItem = new UnidadeItem();
		unidadeItem.setEntradaSaida(EntradaSaida.SAIDA);
		unidadeItem.setFatorConversao(1d);
		unidadeItem.setItem(new Item());

		// Each call to montaOperacaoBase creates a separate object, so the flags set next on one
		// operation do not leak into the other.
		operacaoVendaDireta = montaOperacaoBase();
		operacaoImportandoPedido = montaOperacaoBase();
		operacaoVendaDireta.setDescricao("VENDA DIRETA NO ECF");
		operacaoVendaDireta.setConsideraComissao(Boolean.TRUE);
		operacaoVendaDireta.setGeraFinanceiro(true);
		operacaoVendaDireta.setDescricao("VENDA NO ECF IMPORTANDO DAV");

		// Filled here rather than at declaration; JUnit 3 creates a new instance for each test
		// method, so each list holds its codes once per test.
		preencheListaItensComGrade();
		preencheListaItensComSerie();
	}

	/**
	 * Eight-character codes compared by equality with Item.getCodigo; validaItens expects item
	 * codes to be 00 plus the XML codProd, so a codProd of 000010 would correspond to 00000010
	 * here.
	 */
	private void preencheListaItensComGrade() {
		itensGrade.add("00000010");
		itensGrade.add("00000050");
		itensGrade.add("00000100");
		itensGrade.add("00000063");
	}

	/**
	 * Codes for which isUsaSerie is true; retornaProduto then flags the product usaSerial, which
	 * is what makes validaItens require serials in the XML.
	 */
	private void preencheListaItensComSerie() {
		itensSerie.add("00005774");
		itensSerie.add("00005771");
	}
	
	/**
	 * Teste cupom nfce
	 * 
	 * @throws Exception
	 */
	public void testCupomNfce() throws Exception {
		// Reads the NFC-e sample, whose root element is mapped to DadosNFCeDelphi instead of
		// DadosCupomDelphi.
		DadosNFCeDelphi dados = this.buscaCupomNfce("resource/cupom-nfce.xml");
		assertNotNull(dados);
		// The general expectations come first; the block below adds oneOf expectations, so each of
		// the three tax lookups may happen at most once and only with exactly these codes, and a
		// call with any other code is unexpected and fails.
		this.addExpectation();
		mockery.checking(new Expectations() {{
			oneOf(cstBO).buscaPeloCST("000");
			will(returnValue(new CST()));
			
			oneOf(cfopBO).buscaPeloCFOP("5101");
			will(returnValue(new CFOP()));
			
			oneOf(csosnBO).buscaPeloCodidoCSOSN("900");
			will(returnValue(new CSOSN()));
		}});
		
		// Only requires that assembly completes without an exception; the returned coupon is not
		// inspected.
		montaCupom.montaCupomFiscal(dados, TipoCupom.NFC_E);
	}

	/**
	 * Puxa os dados a partir do xml .../resource/cupom-teste.xml e realiza as
	 * validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalNaoCancelado() throws Exception {
		// A ValidationException from montaCupom is not caught here and fails the test; only
		// failures raised inside executaValidacoes are matched against the expected messages.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-teste.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom, dados);
	}

	/**
	 * 
	 * Puxa os dados a partir do xml .../resource/cupom-sem-itens.xml
	 * e realiza as validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalSemItens() throws Exception {
		// Passes when building and validation succeed, or when an Exception is thrown whose cause
		// message mentions coupon 004569. montaCupom passes the service's ValidationException to a
		// new one, so the service text is looked for on the cause; with no cause, msg stays empty
		// and the pattern check fails.
		try{
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-sem-itens.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom,dados);
		}
		catch(Exception e){
			logger.debug("Conforme esperado, deu erro de validação.",e);
			String msg = "";
			if(e.getCause()!=null)
				msg = e.getCause().getMessage();
			realizaMatches(msg,".*cupom fiscal 004569.*");
		}
	}

	/**
	 * 
	 * Puxa os dados a partir do xml
	 * .../resource/cupom-varias-formas-pagamento.xml e realiza as validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalVariasFormasPagamento() throws Exception {
		// Several payment types are present, so each XML total must equal the sum of the coupon's
		// payments of the matching type.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-varias-formas-pagamento.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom,dados);
	}

	/**
	 * 
	 * Puxa os dados a partir do xml
	 * .../resource/cupom-com-grade.xml e realiza as validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalItensComGrade() throws Exception {
		// Items whose codes are in itensGrade come back with usaGrade set, so validaItens compares
		// each XML grade id with the grade the service attached.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-com-grade.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom,dados);
	}

	/**
	 * 
	 * Puxa os dados a partir do xml
	 * .../resource/cupom-com-serie.xml e realiza as validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalItensComSerie() throws Exception {
		// Items in itensSerie come back with usaSerial set, so every serial the service attaches
		// must appear in the item's XML serial list and the counts must match.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-com-serie.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom,dados);
	}

	/**
	 * 
	 * Puxa os dados a partir do xml .../resource/cupom-com-serie-pendente.xml e
	 * (deve) realiza as validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalItensComSeriePendente() throws Exception {
		// Passes if nothing fails, or if an Exception or an AssertionFailedError carries the usa
		// série porem nenhum text that validaItens produces for a serial item without serials.
		// AssertionFailedError is an Error, not an Exception, so it needs its own catch.
		try {
			DadosCupomDelphi dados = this.buscaCupom("resource/cupom-com-serie-pendente.xml");
			CupomFiscal cupom = montaCupom(dados);
			executaValidacoes(cupom,dados);
		} catch (Exception e) {
			logger.debug("Conforme esperado, deu erro de validação.",e);
			realizaMatches(e.getMessage(),".*usa série porem nenhum.*");
		}
		catch(AssertionFailedError e){
			logger.debug("Conforme esperado, deu erro de validação.",e);
			realizaMatches(e.getMessage(),".*usa série porem nenhum.*");
		}
	}

	/**
	 * 
	 * Puxa os dados a partir do xml
	 * .../resource/cupom-cancelado-antes-do-encerramento.xml e realiza as
	 * validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalCanceladoAntesDoEncerramento() throws Exception {
		// With cancelado S the header check expects getCancelado true, and client, seller and
		// payments are required only while the XML still carries a positive payment value.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-cancelado-antes-do-encerramento.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom,dados);
	}

	/**
	 * 
	 * Puxa os dados a partir do xml
	 * .../resource/cupom-cancelado-apos-encerramento.xml e realiza as
	 * validacoes
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalCanceladoAposDoEncerramento() throws Exception {
		// Same checks as the other cancellation case; validaItens compares items here only if the
		// cancelled XML still lists items.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-cancelado-apos-encerramento.xml");
		CupomFiscal cupom = montaCupom(dados);
		executaValidacoes(cupom,dados);
	}

	/**
	 * 
	 * Tenta montar um cupom cujo cliente nao e encontrado
	 * 
	 * @throws Exception
	 */
	public void testCupomFiscalSemCliente() throws Exception {
		// Reuses the several-payments sample, but pessoaBO answers every code lookup with null, so
		// the service cannot resolve the client.
		DadosCupomDelphi dados = this.buscaCupom("resource/cupom-varias-formas-pagamento.xml");
		dados.setNome("CLIENTE TESTE");
		// addExpectation is not called here, so only these two lookups are allowed; any other mock
		// call reached before the client check is an unexpected invocation and fails the test.
		mockery.checking(new Expectations() {
			{

				allowing(filialBO).buscaPeloCodigo(with(any(String.class)));
				will(MockUtil.executeFunction("Retorna o cliente contendo o código informado.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198").noEnderecoPadrao()
								.constroi();
						filial.setCodigo((String) inv.getParameter(0));
						return filial;
					}
				}));
				allowing(pessoaBO).buscaPeloCodigo(with(any(String.class)));
				will(returnValue(null));
			}
		});

		// The test fails if montaCupomFiscal returns normally; it passes only on a
		// ValidationException whose message matches the pattern, and any other exception
		// propagates.
		try {
			montaCupom.montaCupomFiscal(dados, TipoCupom.ECF);
			fail("Aceitou cupom sem cliente.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.",e);
			realizaMatches(e.getMessage(),".*foi encontrado o cliente.*");
		}
	}

	/**
	 * Valida o cupom fiscal baseado no xml do cupom.
	 * 
	 * @param cupom a ser validado
	 */
	@SuppressWarnings("unused")
	private void executaValidacoes(CupomFiscal cupom, DadosCupomDelphi dados) {
		// The null check runs first so the later checks can dereference cupom without a
		// NullPointerException.
		try {
			cupomFiscalNaoNullo(cupom);
			validaCabecalhoCupomFiscal(cupom, dados);
			validaFormasPagamentoCupomFiscal(cupom, dados);
			validaItens(cupom, dados);
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.",e);
			realizaMatches(e.getMessage(),".*usa série porem nenhum serial foi.*");
			realizaMatches(e.getMessage(),".*O cupom fiscal 004569, ccf 3870,.*");
		} catch(AssertionFailedError e){
			throw new AssertionFailedError(e.getMessage());
		}
	}

	/**
	 * Realiza match de string
	 * @param msg da excessão
	 * @param msgEsperada para comparação
	 */
	private void realizaMatches(final String msg, final String msgEsperada) {
		// String.matches must match the entire message, which is why callers wrap their fragment
		// in .*; by default . does not match line breaks, so a multi-line message fails, and a
		// null msg throws NullPointerException instead of failing the assertion.
		assertTrue("Não deu a mensagem de erro esperada. Deu: " +msg, msg.matches(msgEsperada));
	}
	

	/**
	 * Verifica se o cupom fiscal e nullo. Esta validacao so sera executada caso
	 * o teste contenha este cenario.
	 */
	private void cupomFiscalNaoNullo(CupomFiscal cupom) {
		assertNotNull("O cupom fiscal esta nulo.", cupom);
	}

	/**
	 * Realiza as validacoes do cabecalho do cupom fiscal.
	 * 
	 * @param cupom a ser validado
	 * @param dados a serem comparados
	 */
	private void validaCabecalhoCupomFiscal(CupomFiscal cupom, DadosCupomDelphi dados) {

		assertNotNull(cupom.getCcf());
		assertNotNull(cupom.getCoo());
		assertNotNull(cupom.getNumPdv());
		assertNotNull(cupom.getConsumidor());
		assertNotNull("A filial do cupom fiscal não pode ser nulla.", cupom.getFilial());

		// Any value other than S, including N, expects a coupon that is not cancelled; a null
		// cancelado throws NullPointerException here.
		if (dados.getCancelado().equals("S"))
			assertTrue(cupom.getCancelado());
		else
			assertFalse(cupom.getCancelado());

		// Java binds && tighter than ||, so this reads N, or S with some payment; for N,
		// short-circuiting skips contemPeloMenosUmaForma.
		if (dados.getCancelado().equals("N") || dados.getCancelado().equals("S") && contemPeloMenosUmaForma(dados)){
			assertNotNull("O cliente do cupom fiscal não pode ser nullo.", cupom.getPessoa());
			assertNotNull("O vendedor do cupom fiscal não pode ser nullo.", cupom.getVendedor());
		}
		
		assertNotNull(cupom.getCodigoPedido());
		// The expected order code is the decimal parse of PDV and COO joined as text: PDV 1 and
		// COO 004569 give 1004569. parseInt throws NumberFormatException when the joined text is
		// not numeric or exceeds int.
		assertTrue(cupom.getCodigoPedido() == Integer.parseInt(dados.getPdv() + dados.getCoo()));
		// Only the presence of additional sellers is checked, not who they are.
		if (!NullUtil.isEmpty(dados.getCodVendedor2())) {
			assertNotNull(cupom.getVendedoresAdicionais());
		}
		assertNotNull(cupom.getOperacao());
		// XML discount, surcharge and total pass through NullUtil.doubleNotNull before the
		// comparison, so the coupon must hold that normalised value, not null.
		assertEquals(NullUtil.doubleNotNull(dados.getVlrDesconto()), cupom.getDescontoValor());
		assertEquals(NullUtil.doubleNotNull(dados.getVlrAcrescimo()), cupom.getAcrescimo());
		assertEquals(NullUtil.doubleNotNull(dados.getTotalVenda()), cupom.getTotalPedido());
		
		// Percent discount and insurance are expected to equal what NullUtil.doubleNotNull gives
		// for null.
		assertEquals(NullUtil.doubleNotNull(null), cupom.getDescontoPerc());
		assertEquals(NullUtil.doubleNotNull(null), cupom.getSeguro());
	}

	/**
	 * Valida a lista de itens do cupom fiscal
	 * 
	 * @param cupom fiscal a ser validado
	 * @param dados contendo os parametros a serem validados
	 */
	private void validaItens(CupomFiscal cupom, DadosCupomDelphi dados) {

		// A coupon that is not cancelled but has no items fails at once, with a message naming
		// COO, CCF and filial.
		if (!NullUtil.booleanNotNull(cupom.getCancelado()) && (NullUtil.setNotNull(cupom.getItens()).size() <= 0))
			fail(MessageFormat.format("O cupom fiscal {0}, ccf {1}, gerado na filial {2}, não esta cancelado e não possui itens.", dados.getCoo(),
					dados.getCcf(), dados.getFilial()));

		// Items are compared when the flag is N, or S with a non-empty XML item list;
		// equalsIgnoreCase here also accepts lowercase flags, unlike the header check.
		if(dados.getCancelado().equalsIgnoreCase("N") || dados.getCancelado().equalsIgnoreCase("S") && !NullUtil.isEmpty(dados.getItens())){
			
			assertNotNull(cupom.getItens());
			assertEquals("A quantidade de itens difere do esperado.", dados.getItens().size(), cupom.getItens().size());
			// Pairs items by position: the n-th XML item is matched with the coupon item whose
			// sequencia is n.
			Collection<ChaveValor<PedidoItem, DadosItemJavaImportacaoECF>> collectionItens = mapeiaItens(cupom, dados);
			
			if(!NullUtil.isEmpty(collectionItens)){
				for (ChaveValor<PedidoItem, DadosItemJavaImportacaoECF> item : collectionItens) {
					PedidoItem itemCupom = item.getChave();
					DadosItemJavaImportacaoECF itemXml = item.getValor();
					// The coupon item code must be the XML codProd with 00 in front; for example,
					// codProd 000010 must give code 00000010.
					assertEquals(NullUtil.stringNotNull("00"+itemXml.getCodProd()), NullUtil.stringNotNull(itemCupom.getItem().getCodigo()));
					assertEquals(itemCupom.getCancelado().booleanValue(), NullUtil.booleanNotNull(itemXml.getCancelado()));
					// Every item must carry the coupon's own timestamp, parsed from dataHoraCupom,
					// rather than a time of its own.
					assertEquals(itemCupom.getDataHoraInclusao(), DateUtil.stringParaDataHora(NullUtil.stringNotNull(dados.getDataHoraCupom())));
					assertEquals(itemCupom.getPedido(), cupom);
					
					// Per-item discount fields stay at zero; the XML item discount is expected in
					// descontoSobreTotalItem as a currency BigDecimal.
					assertEquals(itemCupom.getDescontoPerc(), Double.valueOf(0));
					assertEquals(itemCupom.getDescontoValor(), Double.valueOf(0));
					assertEquals(itemCupom.getDescontoSobreTotalItem(), NullUtil.bigDecimalNotNull(BigDecimalUtil.currency(itemXml.getVlrDesc())));
					
					assertEquals(itemCupom.getQuantidade(), itemXml.getQtde());
					assertEquals(itemCupom.getPreco(), itemXml.getVlrUnit());
					
					// Grade ids are compared only when the XML item names one; the mocked
					// relacionamentoGradeBO.buscaPeloId returns a grade with exactly the requested
					// id.
					if(itemXml.getRelacionamentoGrade()!=null && itemXml.getRelacionamentoGrade().getIdRelacionamentoGrade() != null){
						DadosRelacionamentoGradeProdutoImportacaoECF grade = itemXml.getRelacionamentoGrade();
						assertEquals(grade.getIdRelacionamentoGrade(), itemCupom.getGrade().getId());
					}
					
					// Serial checks apply only to products flagged usaSerial, which retornaProduto
					// sets for codes in itensSerie.
					if(itemCupom.getItem() instanceof Produto && NullUtil.booleanNotNull(((Produto)itemCupom.getItem()).getUsaSerial())){
						Map<String, String> mapaSeries = new HashMap<String, String>();
						// Empty entries are dropped and duplicates collapse as map keys: XML
						// serials S1, empty and S1 leave one key, so the item must then carry
						// exactly one serial, S1.
						for (String serie : NullUtil.listNotNull(Arrays.asList(itemXml.getNumSerie().getSerie()))){
							if(!NullUtil.isEmpty(serie)) mapaSeries.put(serie, serie);
						}
						if(mapaSeries.isEmpty() || mapaSeries.size() == 0){
							fail(MessageFormat.format("O item {0} usa série porem nenhum serial foi encontrado no xml do cupom fiscal {1}, ccf {2}, gerado na filial {3}, para este item.",itemCupom.getItem().getCodigo(),dados.getCoo(),dados.getCcf(),dados.getFilial()));
						}
						else if(mapaSeries.size()>0){
							boolean serialEncontrado = true;
							// Each attached serial must be in the XML set; the count assertion
							// after the loop catches XML serials the service did not attach.
							for (SerialPedido serialPedido : itemCupom.getSeriaisPedido()) {
								serialEncontrado = mapaSeries.containsKey(serialPedido.getSerial());
								if(!serialEncontrado)
									fail(MessageFormat.format("Serial {0} não encontrado, verifique a montagem dos itens.", serialPedido.getSerial()));
							}
							assertEquals("O total de series do item do cupom fiscal difere do retornado no xml.", mapaSeries.size(), NullUtil.collectionNotNull(itemCupom.getSeriaisPedido()).size());
						}
					}
						
					validaComplementoItem(itemCupom, itemXml, dados);
					
				}
			}
		}
	}

	/**
	 * Valida os parametros do complemento item.
	 * 
	 * @param itemCupom (item do cupom fiscal a ser comparado)
	 * @param itemXmlCupom (Item do xml de respostas para comparar com o cupom fiscal)
	 */
	private void validaComplementoItem(PedidoItem itemCupom, DadosItemJavaImportacaoECF itemXmlCupom, DadosCupomDelphi dados){
		
		// The complement must be a ComplementoECFItem; any other type raises ClassCastException
		// rather than an assertion failure.
		ComplementoECFItem compl = (ComplementoECFItem)itemCupom.getComplemento();
		assertNotNull(compl);
		assertEquals(NullUtil.booleanNotNull(itemXmlCupom.getCancelado()), compl.getCancelado().booleanValue());
		
		assertNotNull(compl.getCcf());
		// CCF and COO are compared as integers, so leading zeros in the XML, as in 004569, make no
		// difference.
		assertEquals(Integer.parseInt(dados.getCcf()), compl.getCcf().intValue());
		
		assertNotNull(compl.getCoo());
		assertEquals(Integer.parseInt(dados.getCoo()), compl.getCoo().intValue());
		
		assertNotNull(compl.getTributacao());
		
		// Compared case-insensitively with enum names; any other value, including TRIBUTADO
		// itself, falls to the last branch, and a null situacaoTrib throws NullPointerException.
		if(itemXmlCupom.getSituacaoTrib().equalsIgnoreCase(SituacaoTributaria.ISENTO.name())){
			assertEquals(SituacaoTributaria.ISENTO, compl.getTributacao());
		}
		else if(itemXmlCupom.getSituacaoTrib().equalsIgnoreCase(SituacaoTributaria.NAO_TRIBUTADO.name())){
			assertEquals(SituacaoTributaria.NAO_TRIBUTADO, compl.getTributacao());
		}
		else if(itemXmlCupom.getSituacaoTrib().equalsIgnoreCase(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA.name())){
			assertEquals(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA, compl.getTributacao());
		}
		else{
			// Taxed items must have a positive ECF ICMS rate and base; zero or negative values
			// fail with the product code in the message.
			assertEquals(SituacaoTributaria.TRIBUTADO, compl.getTributacao());
			if(!(compl.getAliquotaICMSECF()>0))
				fail(MessageFormat.format("O produto {0} é tributado, porem a aliquota de ICMS do ECF não e maior que zero.",itemCupom.getItem().getCodigo()));
			if(!(compl.getBaseICMS()>0))
				fail(MessageFormat.format("O produto {0} é tributado, porem a base de ICMS do ECF não e maior que zero.",itemCupom.getItem().getCodigo()));
		}
		
		// Each XML tax value passes through NullUtil.doubleNotNull, so the complement must hold
		// that normalised value rather than null.
		assertEquals(NullUtil.doubleNotNull(itemXmlCupom.getAliqICMS()), compl.getAliquotaICMS());
		assertEquals(NullUtil.doubleNotNull(itemXmlCupom.getAliqICMSECF()), compl.getAliquotaICMSECF());
		assertEquals(NullUtil.doubleNotNull(itemXmlCupom.getBaseICMS()), compl.getBaseICMS());
		assertEquals(NullUtil.doubleNotNull(itemXmlCupom.getAliqISS()), compl.getAliquotaISS());
		assertEquals(NullUtil.doubleNotNull(itemXmlCupom.getBaseISS()), compl.getBaseISS());
		
		assertNotNull(compl.getTotalizadorParcialReducaoZ());
		// The Z-reduction partial totaliser must equal the XML tipoProd exactly as read.
		assertEquals(itemXmlCupom.getTipoProd(), compl.getTotalizadorParcialReducaoZ());
	}

	/**
	 * Valida as formas de pagamento do cupom fiscal,baseado na tabela abaixo:
	 * 
	 * DINHEIRO (cupom.VlrDinheiro+cupom.vlrTicket)
	 * DINHEIRO(PagamentoPedidoDinheiro) CHEQUE(cupom.vlrCheque + cupom.
	 * vlrChequePre) CHEQUE(PagamentoPedidoCheque) CARTAO(cupom.vlrCartao)
	 * CARTAO(PagamentoPedidoCartao) CONVENIO(cupom.vlrConvenio)
	 * CONVENIO(PagamentoPedidoConvenio)
	 * 
	 * @param cupom
	 * @param dados contendo os parametros de pagamentos
	 */
	private void validaFormasPagamentoCupomFiscal(CupomFiscal cupom, DadosCupomDelphi dados) {
		// Same condition as in the header check: N, or S with a positive payment value; an
		// encerramento with a non-null payment list is then required before values are compared.
		if (dados.getCancelado().equals("N") || dados.getCancelado().equals("S") && contemPeloMenosUmaForma(dados)) {
			assertNotNull(cupom.getEncerramento());
			assertNotNull(cupom.getEncerramento().getFormasPagamento());
			validaFormasPagamento(cupom, dados);
		}else{
			// A cancelled coupon with no payment value must have no payment forms; getEncerramento
			// is dereferenced without a check, so an encerramento must exist here too.
			if (dados.getCancelado().equals("S") && !contemPeloMenosUmaForma(dados)) 
					assertTrue(NullUtil.isEmpty(cupom.getEncerramento().getFormasPagamento()));
				
		}
	}

	/**
	 * Verifica se as forams de pagamento foram inseridas corretamente no cupom
	 * fiscal
	 * 
	 * @param cupom a ser comparado
	 * @param dados de carga
	 */
	private void validaFormasPagamento(CupomFiscal cupom, DadosCupomDelphi dados) {

		// Both sides are reduced to totals per TipoFormaPagamento name, so several payments of one
		// type compare as a single sum.
		Map<String, Double> formasPagamentoXmlCupom = mapeiaFormasPagamentoDadosCupom(dados);
		Map<String, Double> formasPagamentoCupomFiscal = mapeiaFormasPagamentoCupom(cupom);

		ListaMensagens msg = new ListaMensagens();

		// Only forms present in the XML map are looked up; a form that exists only in the coupon
		// is not compared here.
		for (Map.Entry<String, Double> entry : formasPagamentoXmlCupom.entrySet()) {
			
			if (!formasPagamentoCupomFiscal.containsKey(entry.getKey()))
				msg.adicionarErro(MessageFormat.format("O cupom fiscal não contem a forma de pagamento {0} contida no xml do cupom fiscal.\n",
								entry.getKey()));
			else {
				Double valorFormaPagamentoCupom = formasPagamentoCupomFiscal.get(entry.getKey());
				// Values must be equal as doubles, with no tolerance, after both are passed
				// through NullUtil.doubleNotNull.
				if (NullUtil.doubleNotNull(valorFormaPagamentoCupom).doubleValue() != NullUtil.doubleNotNull(entry.getValue()).doubleValue())
					msg
							.adicionarErro(MessageFormat
									.format("O valor da forma de pagamento {0}-({1}) contida no cupom fiscal não bate com o valor da forma de pagamento contida no xml do cupom -({2}).",
											entry.getKey(), valorFormaPagamentoCupom, entry.getValue()));
			}
		}
		// All mismatches are collected first, so a single failure reports every differing form.
		if (msg.contemErros())
			fail(msg.getErros().toString());
	}
	
	/**
	 * Mapeia as formas de pagamento do cupom fiscal
	 * @param cupom fiscal que possui as formas de pagamento
	 * @return
	 */
	private Map<String,Double> mapeiaFormasPagamentoCupom(CupomFiscal cupom){
		Map<String,Double> formas = new HashMap<String, Double>();
		// No encerramento or no forms yields an empty map, which then fails validaFormasPagamento
		// for any form the XML contains.
		if(cupom.getEncerramento()==null || NullUtil.isEmpty(cupom.getEncerramento().getFormasPagamento()))
			return formas;
		for (FormaPagamentoPedido pagamento : cupom.getEncerramento().getFormasPagamento()) {
			String chave = "";
			// The first matching instanceof test decides the key, so the order of the chain
			// matters only when one payment class extends another of these.
			if(pagamento instanceof PagamentoPedidoDinheiro)
				chave = TipoFormaPagamento.DINHEIRO.name();
			else if(pagamento instanceof PagamentoPedidoCheque)
				chave = TipoFormaPagamento.CHEQUE.name();
			else if(pagamento instanceof PagamentoPedidoCartao)
				chave = TipoFormaPagamento.CARTAO.name();
			else if(pagamento instanceof PagamentoPedidoConvenio)
				chave = TipoFormaPagamento.CONVENIO.name();
			else if(pagamento instanceof PagamentoPedidoCredito)
				chave = TipoFormaPagamento.CREDITO.name();
			else if(pagamento instanceof PagamentoPedidoFinanciamento)
				chave = TipoFormaPagamento.FINANCIAMENTO.name();
			else if(pagamento instanceof PagamentoPedidoReceber)
				chave = TipoFormaPagamento.RECEBER.name();
			
			// Totals accumulate per key: two cheque payments of 30.0 and 20.0 map to CHEQUE 50.0.
			if(!formas.containsKey(chave))
				formas.put(chave, pagamento.getValor());
			else{
				Double valorAtual = pagamento.getValor();
				valorAtual += formas.get(chave);
				formas.put(chave, valorAtual);
			}
		}
		return formas;
	}
	
	/**
	 * Mapeia as formas de pagamento do cupom fiscal delphi
	 * @param dados cupom fiscal delphi
	 * @return
	 */
	private Map<String,Double> mapeiaFormasPagamentoDadosCupom(DadosCupomDelphi dados){
		// Must run first: it normalises each payment value with NullUtil.doubleNotNull, and the >
		// 0 comparisons below unbox those Doubles.
		retiraValoresNulosFormasPagamento(dados);
		Map<String,Double> formas = new HashMap<String, Double>();
		// Cash and ticket fold into DINHEIRO: 10.0 cash plus 5.0 ticket stores
		// arredondaValor(15.0); cheque and post-dated cheque combine the same way under CHEQUE.
		if(dados.getVlrDinheiro()>0 || dados.getVlrTicket()>0)
			formas.put(TipoFormaPagamento.DINHEIRO.name(), DoubleUtil.arredondaValor(dados.getVlrDinheiro()+dados.getVlrTicket()));
		if(dados.getVlrCheque()>0 || dados.getVlrChequePre()>0)
			formas.put(TipoFormaPagamento.CHEQUE.name(), DoubleUtil.arredondaValor(dados.getVlrCheque()+dados.getVlrChequePre()));
		// The card total is summed from the cartoes list, not taken from vlrCartao, and the loop
		// also runs when only vlrConvenio is positive; two cards of 30.0 and 20.0 give CARTAO 50.0
		// whatever vlrCartao holds.
		if((dados.getVlrCartao()>0 || dados.getVlrConvenio()>0) && !NullUtil.isEmpty(dados.getCartoes())){
			for (DadosCartaoJavaImportacaoECF cartao : dados.getCartoes()) {
				if(!formas.containsKey(TipoFormaPagamento.CARTAO.name()))
					formas.put(TipoFormaPagamento.CARTAO.name(),NullUtil.doubleNotNull(cartao.getValor()));
				else{
					Double valorAtual = formas.get(TipoFormaPagamento.CARTAO.name());
					valorAtual += cartao.getValor();
					formas.put(TipoFormaPagamento.CARTAO.name(), valorAtual);
				}
			}
		}
		// Convenios and, below, creditos are summed from their own lists in the same way, only
		// when the matching header value is positive and the list is not empty.
		if(dados.getVlrConvenio()>0 && !NullUtil.isEmpty(dados.getConvenios())){
			for (DadosConvenioJavaImportacaoECF convenio : dados.getConvenios()) {
				if(!formas.containsKey(TipoFormaPagamento.CONVENIO.name()))
					formas.put(TipoFormaPagamento.CONVENIO.name(),NullUtil.doubleNotNull(convenio.getVlrConvenio()));
				else{
					Double valorAtual = formas.get(TipoFormaPagamento.CONVENIO.name());
					valorAtual += convenio.getVlrConvenio();
					formas.put(TipoFormaPagamento.CONVENIO.name(), valorAtual);
				}
			}
		}
		if(dados.getVlrCredito()>0 && !NullUtil.isEmpty(dados.getCreditos())){
			for (DadosCreditoJavaSincronizacaoECF credito : dados.getCreditos()) {
				if(!formas.containsKey(TipoFormaPagamento.CREDITO.name()))
					formas.put(TipoFormaPagamento.CREDITO.name(),NullUtil.doubleNotNull(credito.getValorCredito()));
				else{
					Double valorAtual = formas.get(TipoFormaPagamento.CREDITO.name());
					valorAtual += credito.getValorCredito();
					formas.put(TipoFormaPagamento.CREDITO.name(), valorAtual);
				}
			}
		}
		// Financing and receivables have no detail lists here, so the header values are used
		// directly without rounding.
		if(dados.getVlrFinanceira()>0)
			formas.put(TipoFormaPagamento.FINANCIAMENTO.name(), dados.getVlrFinanceira());
		if(dados.getVlrReceber()>0)
			formas.put(TipoFormaPagamento.RECEBER.name(), dados.getVlrReceber());
		return formas;
	}

	
	/**
	 * Constroi um mapa contendo o produto xml cupom e produto cupom fiscal
	 * 
	 * @param cupom fiscal a ser validado
	 * @param dados de carga 
	 * @return
	 */
	private Collection<ChaveValor<PedidoItem, DadosItemJavaImportacaoECF>> mapeiaItens(CupomFiscal cupom, DadosCupomDelphi dados){
		
		// Returns an empty collection when either side has no items, leaving the per-item loop in
		// validaItens nothing to check.
		Collection<ChaveValor<PedidoItem, DadosItemJavaImportacaoECF>> collectionChaveValor = new ArrayList<ChaveValor<PedidoItem,DadosItemJavaImportacaoECF>>();
		if(NullUtil.isEmpty(dados.getItens()))
			return collectionChaveValor;
		
		if(NullUtil.isEmpty(cupom.getItens()))
			return collectionChaveValor;
		
		// A coupon item whose sequencia has no XML position is left out, and an XML position with
		// no matching sequencia is paired with null.
		Map<Integer,DadosItemJavaImportacaoECF> itensXmlCupom = mapeiaItensDadosCupomFiscalDelphi(dados);
		Map<Integer,PedidoItem> itensCupomFiscal = mapeiaItensDadosCupomFiscal(cupom);
		
		for (Map.Entry<Integer,DadosItemJavaImportacaoECF> entry : itensXmlCupom.entrySet()) {
			collectionChaveValor.add(new ChaveValorImpl<PedidoItem, DadosItemJavaImportacaoECF>(itensCupomFiscal.get(entry.getKey()), entry.getValue()));			
		}
		
		return collectionChaveValor;
	}

	/**
	 * Realiza o mapeamento dos itens contidos no xml do cupom(itens estao em uma lista). 
	 * 
	 * @param dados de carga
	 * @return o mapa contendo os itens contidos no xml do cupom
	 */
	private Map<Integer, DadosItemJavaImportacaoECF> mapeiaItensDadosCupomFiscalDelphi(DadosCupomDelphi dados) {
		// Keys start at 1 to line up with PedidoItem sequencia: the first XML item gets key 1, the
		// third key 3. An empty list returns null, a case mapeiaItens rules out before calling.
		Map<Integer,DadosItemJavaImportacaoECF> itens = null;
		List<DadosItemJavaImportacaoECF> itensCupomDelphi = NullUtil.listNotNull(dados.getItens());
		if (!NullUtil.isEmpty(itensCupomDelphi)){
			itens = new HashMap<Integer, DadosItemJavaImportacaoECF>();
			for (int sequencia = 0; sequencia < itensCupomDelphi.size(); sequencia++)
				itens.put((sequencia+1), itensCupomDelphi.get(sequencia));
			return itens;
		}
		return itens;
	}

	/**
	 * Realiza o mapeamento dos itens contido no cupom fiscal.
	 *  
	 * @param cupom fiscal
	 * @return o mapa contendo os itens contido no cupom fiscal
	 */
	private Map<Integer, PedidoItem> mapeiaItensDadosCupomFiscal(CupomFiscal cupom) {

		// A repeated sequencia keeps only the item the set yields last; an empty set returns null,
		// which mapeiaItens rules out beforehand.
		Map<Integer,PedidoItem> itens = null;
		Set<PedidoItem> itensCupom = NullUtil.setNotNull(cupom.getItens());
		if (!NullUtil.isEmpty(itensCupom)){
			itens = new HashMap<Integer, PedidoItem>();
			for(PedidoItem item : itensCupom)
				itens.put(item.getSequencia(), item);
			return itens;
		}
		return itens;
	}

	/**
	 * Writes the normalised values back into dados, so the source object stays changed for every
	 * check that reads it afterwards.
	 */
	private void retiraValoresNulosFormasPagamento(DadosCupomDelphi dados) {
		dados.setVlrDinheiro(NullUtil.doubleNotNull(dados.getVlrDinheiro()));
		dados.setVlrTicket(NullUtil.doubleNotNull(dados.getVlrTicket()));
		dados.setVlrCheque(NullUtil.doubleNotNull(dados.getVlrCheque()));
		dados.setVlrChequePre(NullUtil.doubleNotNull(dados.getVlrChequePre()));
		dados.setVlrCartao(NullUtil.doubleNotNull(dados.getVlrCartao()));
		dados.setVlrConvenio(NullUtil.doubleNotNull(dados.getVlrConvenio()));
		dados.setVlrCredito(NullUtil.doubleNotNull(dados.getVlrCredito()));
		dados.setVlrFinanceira(NullUtil.doubleNotNull(dados.getVlrFinanceira()));
		dados.setVlrReceber(NullUtil.doubleNotNull(dados.getVlrReceber()));
	}
	
	/**
	 * True if any of the nine payment values is positive; each is unboxed, so none may be null
	 * when this runs.
	 */
	private Boolean contemPeloMenosUmaForma(DadosCupomDelphi dados){
		if(dados.getVlrDinheiro()>0 || dados.getVlrTicket()>0 || dados.getVlrCheque()>0 || dados.getVlrChequePre()>0 || dados.getVlrCartao()>0
				|| dados.getVlrConvenio()>0 || dados.getVlrFinanceira()>0 || dados.getVlrReceber()>0 || dados.getVlrCredito()>0)
			return true;
		return false;
	}

	/**
	 * Monta o cupom fiscal baseado em um cupom delphi (xml)
	 * 
	 * @param dadosCupom montado a partir do xml
	 * @return
	 * @throws Exception
	 */
	private CupomFiscal montaCupom(DadosCupomDelphi dadosCupom) throws Exception {
		CupomFiscal cupom = null;
		// Registers expectations on every call before the service runs; tests that call the
		// service directly, as testCupomFiscalSemCliente does, must set up their own.
		this.addExpectation();
		try {
			cupom = montaCupom.montaCupomFiscal(dadosCupom,TipoCupom.ECF);
			return cupom;
		} catch (ValidationException e) {
			throw new ValidationException(e);
		} catch(AssertionFailedError e){
			throw new AssertionFailedError(e.getMessage());
		}
	}

	private void addExpectation() {
		// Every expectation here uses allowing or ignoring, so each call may happen any number of
		// times, including never; replies given by MockUtil.executeFunction are computed by the
		// Function from the invocation, which lets them echo codes and ids.
		mockery.checking(new Expectations() {
			{

				// Calls to desanexa are accepted with a default result.
				ignoring(pedidoBO).desanexa(with(any(Pedido.class)));

				allowing(pedidoBO).buscaDAV(with(any(Integer.class)), with(any(String.class)));
				// The first argument is decoded with PedidoUtil.decodificaNumeroDAV to give
				// codigoPedido, and the second becomes the filial code, so the returned pedido
				// belongs to the filial asked for.
				will(MockUtil.executeFunction("Retorna o pedido contendo o numero de DAV informado.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Pedido pedido = new Pedido();
						Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198").noEnderecoPadrao()
								.constroi();
						filial.setCodigo((String) inv.getParameter(1));
						pedido.setCodigoPedido(NumberUtil.parseInt(PedidoUtil.decodificaNumeroDAV(inv.getParameter(0).toString())));
						pedido.setFilial(filial);
						pedido.setVendedor(PessoaBuilder.pessoaPreenchida(Vendedor.class).comCnpj("01234567890").noEnderecoPadrao()
								.constroi());
						return pedido;
					}
				}));

				// Login and filial selection always succeed, so access checks never stop an
				// import.
				allowing(acessoService).logInWebService(with(any(Usuario.class)));
				will(returnValue(true));

				allowing(acessoService).selecionaFilial(with(any(Filial.class)));
				will(returnValue(true));

				// Every serial and filial resolves to an empty InformacaoImpressoraECF.
				allowing(informacaoImpressoraECFBO).buscaPeloSerialFilial(with(any(String.class)), with(any(Filial.class)));
				will(returnValue(new InformacaoImpressoraECF()));

				// The filial returned carries the requested code on top of a fixed CNPJ from the
				// builder.
				allowing(filialBO).buscaPeloCodigo(with(any(String.class)));
				will(MockUtil.executeFunction("Retorna o cliente contendo o código informado.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198").noEnderecoPadrao()
								.constroi();
						filial.setCodigo((String) inv.getParameter(0));
						return filial;
					}
				}));

				// Any code resolves to a Cliente with that code, unlike testCupomFiscalSemCliente,
				// which answers null.
				allowing(pessoaBO).buscaPeloCodigo(with(any(String.class)));
				will(MockUtil.executeFunction("Retorna o cliente contendo o código informado.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Cliente cliente = ClienteBuilder.clientePreenchido(Cliente.class).comCnpj("47871223000198").noEnderecoPadrao()
								.constroi();
						cliente.setCodigo((String) inv.getParameter(0));
						return cliente;
					}
				}));
				// The user gets id 1, the requested login and a list holding one filial.
				allowing(usuarioBO).buscaPeloLogin(with(any(String.class)));

				will(MockUtil.executeFunction("Retorna usuário.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						Usuario usuario = new Usuario();
						usuario.setId(1L);
						usuario.setLogin((String) inv.getParameter(0));
						usuario.setFiliais(CollectionUtil.listOf(PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198")
								.noEnderecoPadrao().constroi()));
						return usuario;
					}
				}));

				// The seller echoes the requested id, so the coupon's seller id is whatever id the
				// service asked for.
				allowing(vendedorBO).buscaPeloId(with(any(Long.class)));
				will(MockUtil.executeFunction("Retorna o vendedor contendo o id informado.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Vendedor vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).comCnpj("01234567890").noEnderecoPadrao()
								.constroi();
						vendedor.setId((Long) inv.getParameter(0));
						return vendedor;
					}
				}));

				allowing(condicaoPagamentoBO).buscaPeloId(with(any(Long.class)));
				will(returnValue(new CondicaoPagamento()));

				// Price-table lookups resolve to empty objects for any item.
				allowing(itemBO).getTabelaPadrao();
				will(returnValue(new TabelaPreco()));
				allowing(itemBO).getTabelasPadrao();
				will(returnValue(new ArrayList<Filial>()));

				allowing(itemBO).getTabelaPreco(with(any(Item.class)), with(any(TabelaPreco.class)));
				will(returnValue(new TabelaPrecoItem()));

				// Lookup by code builds the product with retornaProduto(String), which sets grade
				// or serial flags from the code lists.
				allowing(itemBO).buscaPeloCodigo(with(any(String.class)));

				will(MockUtil.executeFunction("Retorna o item contendo o código informado.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						String codigo = (String) inv.getParameter(0);
						Produto produto = retornaProduto(codigo);
						return produto;
					}
				}));

				// Lookup by id uses retornaProduto(Long), whose product keeps the builder's code,
				// so its grade and serial flags depend on that code, not on the id.
				allowing(itemBO).buscaPeloId(with(any(Long.class)));

				will(MockUtil.executeFunction("Retorna o item contendo o id informado.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						Long id = (Long) inv.getParameter(0);
						Produto produto = retornaProduto(id);
						return produto;
					}
				}));

				// Builds a unit item from the three arguments, with id 1 and conversion factor 1.
				allowing(itemBO).buscaUnidade(with(any(Item.class)), with(any(Unidade.class)), with(any(EntradaSaida.class)));
				will(MockUtil.executeFunction("Retorna a unidade item.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						UnidadeItem unidadeItem = new UnidadeItem();
						unidadeItem.setId(1L);
						unidadeItem.setItem((Item) inv.getParameter(0));
						unidadeItem.setUnidade((Unidade) inv.getParameter(1));
						unidadeItem.setEntradaSaida((EntradaSaida) inv.getParameter(2));
						unidadeItem.setFatorConversao(1d);
						return unidadeItem;
					}
				}));

				allowing(produtoBO).buscaPeloId(with(any(Long.class)));
				will(MockUtil.executeFunction("Retorna o produto contendo o id informado.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						Long id = (Long) inv.getParameter(0);
						Produto produto = retornaProduto(id);
						return produto;
					}
				}));

				// Grade and serial usage are answered by the item's code through isUsaGrade and
				// isUsaSerie.
				allowing(itemBO).usaGrade(with(any(Item.class)));
				will(MockUtil.executeFunction("Verificando se o item utiliza grade.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						Item it = (Item) inv.getParameter(0);
						return isUsaGrade(it);
					}
				}));

				allowing(itemBO).usaSeriais(with(any(Item.class)));
				will(MockUtil.executeFunction("Verificando se o item utiliza serie.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						Item it = (Item) inv.getParameter(0);
						return isUsaSerie(it);
					}
				}));

				allowing(cfopBO).buscaPeloId(with(any(Long.class)));
				will(returnValue(cfop));

				allowing(spedConfiguracaoService).carrega(with(any(Filial.class)));
				will(returnValue(parametroSpedLivrosFiscais));
				
				// The direct-sale and import operations are the fixtures from setUp; the header
				// check only requires that some operation is set.
				allowing(operacaoSaidaConfigurationService).getOperacaoVendaDiretaECF();
				will(returnValue(operacaoVendaDireta));
				
				allowing(operacaoSaidaConfigurationService).getOperacaoImpECF();
				will(returnValue(operacaoImportandoPedido));
				
				allowing(unidadeBO).buscarUnidade(with(any(String.class)));
				will(returnValue(new Unidade()));
				
				allowing(unidadeItemBO).busca(with(any(UnidadeItem.class)));
				will(returnValue(unidadeItem));
				will(MockUtil.executeFunction("Retorna a unidade item.", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {
						UnidadeItem unidadeItem = new UnidadeItem();
						Unidade unidade = new Unidade();
						unidade.setUnidade((String)inv.getParameter(0));
						unidadeItem.setUnidade(unidade);
						unidadeItem.setEntradaSaida(EntradaSaida.SAIDA);
						unidadeItem.setFatorConversao(1d);
						unidadeItem.setItem(new Item());
						return unidadeItem;
					}
				}));
				// Ignores its arguments and always returns the unidadeItem field with the fixed
				// quantities 1 and 400 from BigDecimalUtil.quantity.
				allowing(unidadeItemBO).converteQuantidadePreco(with(any(Item.class)), with(any(UnidadeItem.class)), with(any(Double.class)), with(any(Double.class)));
				will(MockUtil.executeFunction("Chama a quantidade convertida.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						return new QuantidadeConvertidaUnidade(unidadeItem,BigDecimalUtil.quantity(1),BigDecimalUtil.quantity(400));
					}
				}));
				// The grade returned has exactly the requested id, which lets validaItens match
				// XML grade ids against the coupon.
				allowing(relacionamentoGradeBO).buscaPeloId(with(any(Long.class)));
				will(MockUtil.executeFunction("Retorna um relacionamento de grade.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Long id = (Long)inv.getParameter(0);
						RelacionamentoGrade grade = new RelacionamentoGrade();
						grade.setId(id);
						return grade;
					}
				}));
				// recarrega returns its argument unchanged.
				allowing(relacionamentoGradeBO).recarrega(with(any(RelacionamentoGrade.class)));
				will(MockUtil.executeFunction("Retorna um relacionamento de grade.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						RelacionamentoGrade grade  = (RelacionamentoGrade)inv.getParameter(0);
						return grade;
					}
				}));
			}
		});
	}
	/**
	 * Each call creates a new object, so fields that setUp changes on one operation fixture do not
	 * affect the other.
	 */
	private OperacaoSaida montaOperacaoBase() {
		OperacaoSaida op = new OperacaoSaida();
		op.setId(1L);
		op.setVersion(new Date());
		op.setAtivo(true);
		op.setConsideraVendas(true);
		op.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
		op.setGeraEstoque(true);
		op.setGeraLivros(true);
		return op;
	}

	/**
	 * XStream deserialises only types it has been told to allow, so the com.ats.** wildcard admits
	 * the data classes, and each alias maps an XML element name to its class. The path is resolved
	 * relative to this class's package because it has no leading slash.
	 */
	private DadosCupomDelphi buscaCupom(String nomeArquivo) {
		XStream xs = new XStream(new DomDriver());
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		xs.alias("cupom", DadosCupomDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava",	DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);
		return (DadosCupomDelphi) xs.fromXML(getClass().getResourceAsStream(nomeArquivo));
	}
	
	/**
	 * Same configuration as buscaCupom, except that the root element cupom maps to
	 * DadosNFCeDelphi.
	 */
	private DadosNFCeDelphi buscaCupomNfce(String nomeArquivo) {
		XStream xs = new XStream(new DomDriver());
		xs.allowTypesByWildcard(new String[] { "com.ats.**" });
		xs.alias("cupom", DadosNFCeDelphi.class);
		xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
		xs.alias("chequeJava", DadosChequesJavaImportacaoECF.class);
		xs.alias("creditoJava", DadosCreditoJavaSincronizacaoECF.class);
		xs.alias("parcAvulsaJava",	DadosParcelaAvulsaJavaImportacaoECF.class);
		xs.alias("cartaoJava", DadosCartaoJavaImportacaoECF.class);
		xs.alias("convenioJava", DadosConvenioJavaImportacaoECF.class);
		return (DadosNFCeDelphi) xs.fromXML(getClass().getResourceAsStream(nomeArquivo));
	}

	/**
	 * Plain string equality on the item code; an item with a null code is not found, since the
	 * list holds no null.
	 */
	private Boolean isUsaGrade(Item it) {
		return itensGrade.contains(it.getCodigo());
	}

	private Boolean isUsaSerie(Item it) {
		return itensSerie.contains(it.getCodigo());
	}

	/**
	 * Grade and serial are exclusive here: a code found in both lists would get only usaGrade.
	 */
	private Produto retornaProduto(Long id) {
		Produto prod = criaProduto();
		prod.setId(id);
		if (isUsaGrade(prod))
			prod.setUsaGrade(Boolean.TRUE);
		else if (isUsaSerie(prod))
			prod.setUsaSerial(true);
		return prod;
	}

	/**
	 * Unlike the id variant, a product can get both flags, and a product without grade still
	 * receives one default RelacionamentoGrade from the builder.
	 */
	private Produto retornaProduto(String codigo) {
		Produto prod = criaProduto();
		prod.setCodigo(codigo);
		if (isUsaGrade(prod))
			prod.setUsaGrade(Boolean.TRUE);
		else {
			RelacionamentoGrade gradePadrao = RelacionamentoGradeBuilder.relacionamentoPreenchido().constroi();
			prod.setRelacionamentosGrade(Arrays.asList(gradePadrao));
		}
		if (isUsaSerie(prod))
			prod.setUsaSerial(true);
		return prod;
	}

	/**
	 * Every product starts active, with an ImpostoProduto from its builder; the builder's defaults
	 * also decide the code that the id variant of retornaProduto keeps.
	 */
	private Produto criaProduto() {
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).ativo().comImposto(
				ImpostoProdutoBuilder.impostoProdutoPreenchido(ImpostoProduto.class).constroi()).constroi();
		return produto;
	}
}
