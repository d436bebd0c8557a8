/*
 * Exercises the order business object's invoice validation, deletion rule, total and retention
 * calculations, and order-type check against jMock collaborators. setUp builds a new Mockery and
 * BO and injects nine mocks before every test. tearDown then calls assertIsSatisfied, so every
 * oneOf expectation a test registers must be consumed or the test fails afterwards. Tests that
 * reach collaborators register their own expectations. The total and type tests work on plain
 * Pedido or OrdemServico objects from criaPedido and criaOrdemServico.
 */
package com.ats.venda.model.bo.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.impl.PedidoBOImpl;
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PedidoBOTest extends TestCase {

	/**
	 * Records the expected exceptions at debug level so the failure paths stay visible in logs.
	 */
	private static final Logger logger = LoggerFactory.getLogger(PedidoBOTest.class);
	
	private Mockery mockery;
	
	private PedidoBOImpl<Pedido> bo;
	private PedidoDAO<Pedido> pedidoDAO;
	private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
	private AcessoService<Permissao> acessoService;
	private FilialBO<Filial> filialBO;
	private ParametroNFSe parametroNFSe;
	private ItemBO<Item> itemBO;
	private ParametroNFe parametroNFe;
	private PessoaBO<Pessoa> pessoaBO;
	private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		
		bo = new PedidoBOImpl<Pedido>();
		
		pedidoDAO = mockery.mock(PedidoDAO.class);
		filialBO = mockery.mock(FilialBO.class);
		pessoaBO = mockery.mock(PessoaBO.class);
		itemBO = mockery.mock(ItemBO.class);
		tabelaIbptBO = mockery.mock(TabelaIbptBO.class);
		acessoService = mockery.mock(AcessoService.class);
		
		parametroNFSe = mockery.mock(ParametroNFSe.class);
		parametroNFe = mockery.mock(ParametroNFe.class);
		parametroPorFilialSPCBO = mockery.mock(ParametroPorFilialSPCSerasaBO.class);
		
		bo.setDao(pedidoDAO);
		bo.setFilialBO(filialBO);
		bo.setPessoaBO(pessoaBO);
		bo.setItemBO(itemBO);
		bo.setTabelaIbptBO(tabelaIbptBO);
		bo.setAcessoService(acessoService);
		bo.setParametroNFSe(parametroNFSe);
		bo.setParametroNFe(parametroNFe);
		bo.setParametroPorFilialSPCBO(parametroPorFilialSPCBO);
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Verifying after each test makes it fail when the BO skipped a call marked oneOf, even if
		// every assertion passed.
		mockery.assertIsSatisfied();
	}
	
	public void testValidaPedidoPodeEmitirNota() {
		
		// Has a CPF and a full eight-digit phone, which is the case that must pass without
		// confirmations.
		Cliente clienteTelefoneCorreto = ClienteBuilder.clientePreenchido(Cliente.class)
										  .comCpf("23237147753")
										  .noEnderecoPadrao()
										  .noTelefone("12345678")
										  .constroi();
		
		Cliente clienteTelefoneIncorreto = ClienteBuilder.clientePreenchido(Cliente.class)
		   .comCpf("23237147753")
		   .noEnderecoPadrao()
		   .constroi();
		
		// Replaces the builder's phone with one holding only "31", which validation must reject
		// with a message naming the client's phone.
		clienteTelefoneIncorreto.setTelefone(new Telefone());
		clienteTelefoneIncorreto.getTelefone().setFone("31");
		
		assertValidaPedidoPodeEmitirNota(clienteTelefoneCorreto);
		
		try {
			assertValidaPedidoPodeEmitirNota(clienteTelefoneIncorreto);
			// Reaching fail means the two-digit phone was accepted.
			fail("Aceitou um pedido inválido");
		} catch(ValidationException e) {
			logger.debug("Deu erro conforme o esperado.", e);
			assertTrue(e.getMessage().contains("telefone do cliente"));
		}
		
	}
	
	/**
	 * JUnit 3 does not run this as a test because its name does not start with "test"; it is
	 * called once per client, and each call adds a fresh set of expectations to the shared
	 * mockery.
	 */
	public void assertValidaPedidoPodeEmitirNota(final Cliente cliente) {
		
		final Filial filialNFe = PessoaBuilder.pessoaPreenchida(Filial.class)
				.constroi();
		
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class)
				.constroi();
		
		Pedido pedido = new Pedido();
		pedido.setFilial(filialNFe);
		pedido.setPessoa(cliente);
		PedidoItem pi = new PedidoItem();
		pi.setItem(produto);
		pedido.setItens(CollectionUtil.setOf(pi));
		// Only a product invoice is requested, which matches the stubs below: NFe on and NFSe off
		// for the branch.
		pedido.setEmiteNfProduto(true);
		pedido.setEmiteNfServico(false);
		
		mockery.checking(new Expectations() {{
			// Each oneOf entry must be called exactly once during validaPedidoPodeEmitirNota;
			// allowing entries may be called any number of times or not at all.
			oneOf(pedidoDAO).listaNotasFechadas(with(aNonNull(Pedido.class)));
			will(returnValue(Collections.emptyList()));
			
			oneOf(tabelaIbptBO).temRegistros();
			will(returnValue(true));
			
			allowing(acessoService).getFilial();
			will(returnValue(filialNFe));
			
			// The busca stubs return the same objects passed in, so the BO works on exactly the
			// filial, product and client built here.
			oneOf(filialBO).busca(filialNFe);
			will(returnValue(filialNFe));
			
			oneOf(itemBO).busca(produto);
			will(returnValue(produto));
			
			oneOf(pessoaBO).busca(cliente);
			will(returnValue(cliente));
			
			allowing(parametroNFSe).getUtilizaNFSe(filialNFe);
			will(returnValue(false));
			
			allowing(parametroNFe).getUtilizaNFe(filialNFe);
			will(returnValue(true));

			allowing(filialBO).permiteNotaConjugada(filialNFe);
			will(returnValue(false));
		}});
		
		MensagensConfirmacao confirmacoes = new MensagensConfirmacao();
		bo.validaPedidoPodeEmitirNota(pedido, confirmacoes, false);
		
		// Any confirmation message fails the assertion and prints the messages as its failure
		// text.
		assertTrue(confirmacoes.getMensagens().toString(), confirmacoes.getMensagens().isEmpty());
		
	}
	
	public void testValidaTotalLiquidoPedido() {
		Pedido ped = criaPedido();
		ped.setTotalItens(100.0);
		ped.setTotalPedido(ped.getTotalItens());
		ped.setDescontoValor(50.0);
		
		// 100 in items minus a discount of 50 gives 50; with a discount of 0 the net equals the
		// 100 item total.
		assertTrue(bo.calculaTotalLiquido(ped).doubleValue() == 50.0);
		
		ped.setDescontoValor(0.0);
		assertTrue(bo.calculaTotalLiquido(ped).doubleValue() == 100.0);
	}
	
	public void testValidaTotalLiquidoOrdemServico() {
		OrdemServico os = criaOrdemServico();
		os.setTotalItens(50.0);
		os.setTotalPedido(os.getTotalItens());
		os.setTotalRetidoISS(BigDecimalUtil.currency(10.0));
		
		// For an OrdemServico the retained ISS is subtracted: 50 - 10 = 40.
		assertTrue(bo.calculaTotalLiquido(os).doubleValue() == 40.0);
	}
	
	public void testValidaTotalRetencao() {
		OrdemServico os = criaOrdemServico();
		os.setTotalRetidoCOFINS(BigDecimalUtil.currency(10.0));
		os.setTotalRetidoPIS(BigDecimalUtil.currency(20.0));
		os.setTotalRetidoCSLL(BigDecimalUtil.currency(30.0));
		os.setTotalRetidoIRRF(BigDecimalUtil.currency(40.0));
		os.setTotalRetidoISS(BigDecimalUtil.currency(59.91));
		
		// 10 + 20 + 30 + 40 + 59.91 = 159.91, the sum of all five retained taxes.
		assertTrue(bo.totalRetencaoImpostoOrdemServico(os).compareTo(BigDecimalUtil.currency(159.91).doubleValue()) == 0);
		
		os.setTotalRetidoCOFINS(BigDecimalUtil.currency(null));
		// With COFINS null the sum drops by 10 to 149.91, so a null retention counts as zero.
		assertTrue(bo.totalRetencaoImpostoOrdemServico(os).compareTo(BigDecimalUtil.currency(149.91).doubleValue()) == 0);
	}
	
	public void testIsOS() {
		OrdemServico os = criaOrdemServico();
		os.setTipoPedido(null);
		// A null type must yield false rather than throw; type 65 marks an OS.
		assertTrue("Tipo de pedido não informado", !bo.isOS(os));
		
		os.setTipoPedido(65);
		assertTrue(bo.isOS(os));
	}
	
	private Pedido criaPedido() {
		Pedido ped = new Pedido();
		ped.setTipoPedido(55);
		return ped;
	}
	
	private OrdemServico criaOrdemServico() {
		OrdemServico os = new OrdemServico();
		os.setTipoPedido(65);
		return os;
	}
	
	public void testValidaPedidoImportadoPeloECF() {
		Pedido ped = new Pedido();
		ped.setImportadoPeloEcf(true);
		ped.setExcluido(false);
		ped.setFaturado(false);
		// No expectations are registered, so exclui must reject the order before calling any mock;
		// an unexpected mock call would raise a jMock error instead of ValidationException.
		ped.setAcoesUsuarios(new ArrayList<>());
		try {
			bo.exclui(ped);
			
			fail("Não validou pedido importado pelo ECF.");
		}catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			
			// Matching with .* on both sides checks for the substring, but . does not match line
			// breaks, so the text must sit on a single line of the message.
			assertTrue(
					new StringBuilder("Não deu a mensagem de erro esperada. Deu: ")
							.append(e.getMessage()).toString(),
							e.getMessage().matches(".*sincronizado para o sistema web.*"));
		}
	}
	
	/**
	 * Stubs the current user and branch, turns the SPC integration on, then runs inclui. A
	 * ValidationException must carry the credit-refusal text; a normal return ends the method with
	 * no assertion.
	 */
	private void validaPedidoBloqueioCliente(Pedido pedido) {
		final Usuario user = new Usuario();
		final Filial filial = new Filial();
		
		mockery.checking(new Expectations() {{
			allowing(acessoService).getUsuario();
			will(returnValue(user));
			
			allowing(acessoService).getFilial();
			will(returnValue(filial));
			
			oneOf(parametroPorFilialSPCBO).utilizaIntegracao(filial);
			will(returnValue(true));
			
			// ignoring accepts every other DAO call with default results, while this stub gives
			// valida an empty ListaMensagens.
			allowing(pedidoDAO).valida(with(any(Pedido.class)));
			will(returnValue(new ListaMensagens()));
			
			ignoring(pedidoDAO);
		}});	
		
		try {
			bo.inclui(pedido);
		}
		catch(ValidationException v) {
			assertTrue(v.getMessage().matches(".*realizar a venda a crédito para este cliente.*"));
		}
		
	}
	/**
	 * Each flag adds one payment of 100.0: both true gives a set of two, and both false an empty
	 * set.
	 */
	private Set<FormaPagamentoPedido> criaFormasPagamento(boolean receber, boolean cheque) {
		Set<FormaPagamentoPedido> formas = new HashSet<FormaPagamentoPedido>();
		
		if (cheque) {
			PagamentoPedidoCheque pagCheque = new PagamentoPedidoCheque();
			pagCheque.setValor(100.0);
			formas.add(pagCheque);
		}
		
		if (receber) {
			PagamentoPedidoReceber pagRec = new PagamentoPedidoReceber();
			pagRec.setValor(100.0);
			formas.add(pagRec);
		}
		
		return formas;
	}
	
	/**
	 * Builds a faturado order of type 55 whose client has bloqueiaVendaChequeReceber set, the
	 * input for the client-block credit check.
	 */
	private Pedido criaPedidoBloqueioCliente() {
		Pedido pedido = criaPedido();
		Pessoa cliente = new Cliente();
		cliente.setBloqueiaVendaChequeReceber(true);
		pedido.setFaturado(true);
		pedido.setPessoa(cliente);
		return pedido;
	}
	
}
