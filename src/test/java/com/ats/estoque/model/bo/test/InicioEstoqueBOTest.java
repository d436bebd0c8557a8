/*
 * Unit test of `InicioEstoqueBOImpl` with every collaborator replaced by a jMock mock. A fresh
 * `Mockery`, a fresh BO and default allowances for the access service are built before each test.
 * Each test adds its own expectations, and `tearDown` checks them. The tests cover validation of
 * an empty opening stock, one with blocked or inactive items, one with null quantities and prices,
 * a valid one and a repeated one. A further test checks that deletion is refused when the second
 * item has already been moved.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.impl.InicioEstoqueBOImpl;
import com.ats.estoque.model.dao.InicioEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueSerial;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Arrays;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InicioEstoqueBOTest extends TestCase {

	/**
	 * Used only to log, at debug level, the exceptions the tests expect.
	 */
	private static final Logger logger = LoggerFactory.getLogger(InicioEstoqueBOTest.class);

	/**
	 * Owns every mock below. It is rebuilt in `setUp`, so expectations never carry over from one
	 * test to the next.
	 */
	private Mockery mockery;
	/**
	 * The real implementation under test; only its dependencies are mocked.
	 */
	private InicioEstoqueBOImpl<InicioEstoque> bo;
	private AcessoService<Permissao> acessoService;
	private ItemBO<Item> itemBO;
	private SeriaisService<InicioEstoqueSerial> seriaisService;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private BO<RelacionamentoGrade> relacionamentoGradeBO;
	private ProdutoBO<Produto> produtoBO;
	private SerialBO<Serial> serialBO;
	private InicioEstoqueDAO<InicioEstoque> dao;

	/**
	 * Prepara o cenario de teste, definindo valores default para alguns metodos.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		this.mockery = new Mockery();
		this.bo = new InicioEstoqueBOImpl<InicioEstoque>();

		// `mock()` is given raw interface types, so these assignments to generic fields are
		// unchecked.
		this.acessoService = mockery.mock(AcessoService.class);
		this.itemBO = mockery.mock(ItemBO.class);
		this.seriaisService = mockery.mock(SeriaisService.class);
		this.movimentoEstoqueBO = mockery.mock(MovimentoEstoqueBO.class);
		// The field is typed as a plain `BO`, but the mock implements the `RelacionamentoGradeBO`
		// interface.
		this.relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);
		this.produtoBO = mockery.mock(ProdutoBO.class);
		this.serialBO = mockery.mock(SerialBO.class);
		this.dao = mockery.mock(InicioEstoqueDAO.class);

		// All dependencies must be injected before any BO method runs; an uninjected one stays
		// whatever the BO's default is.
		this.bo.setAcessoService(acessoService);
		this.bo.setItemBO(itemBO);
		this.bo.setSeriaisService(seriaisService);
		this.bo.setMovimentoEstoqueBO(movimentoEstoqueBO);
		this.bo.setRelacionamentoGradeBO(relacionamentoGradeBO);
		this.bo.setProdutoBO(produtoBO);
		this.bo.setSerialBO(serialBO);
		this.bo.setDao(dao);

		// The branch gets a new id and is returned by every call to `getFilial` below.
		final Filial fil = PessoaBuilder.pessoaPreenchida(Filial.class).pessoaJuridica().comCnpj().comNovoId().constroi();

		// `allowing` accepts any number of calls, including none, so tests that never touch the
		// access service still pass `assertIsSatisfied`.
		this.mockery.checking(new Expectations() {{
		      allowing(acessoService).getFilial(); will(returnValue(fil));
		      allowing(acessoService).getDataAcesso();  will(returnValue(DateUtil.getDataAtual()));
		}});
	}

	/**
	 * Valida expectativas dos mocks.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if a `never` or exact-count expectation added in a test was not met;
		// `allowing` entries can never fail here.
		mockery.assertIsSatisfied();
	}

	/**
	 * <br>TESTA:</br>
	 * <ul>inicio de estoque sem itens (erro)</ul>
	 * <ul>inicio de estoque com itens bloqueados e desativados (erro)</ul>
	 * <ul>inicio de estoque com itens com quantidades zeradas (erro)</ul>
	 * <ul>inicio de estoque valido</ul>.
	 */
	public void testValida(){
		mockery.checking(new Expectations() {{
			// With no repeated items and an empty message list from the DAO, only the BO's own
			// checks decide each outcome below.
			allowing(dao).isRepetido(with(any(ItemInicioEstoque.class)), with(any(Filial.class))); will(returnValue(false));
			allowing(dao).valida(with(any(InicioEstoque.class))); will(returnValue(new ListaMensagens()));
		}});

		// The header is filled, but the item list is never set, so this first call tests an
		// opening stock with no items.
		InicioEstoque inicioEstoque = criaInicioEstoqueComCabecalho();

		//inicio de estoque sem itens (erro)
		try {
			bo.valida(inicioEstoque);
			fail("ERRO: Aceitou um inicio de estoque vazio.");
		} catch (ValidationException v) {
			logger.debug("Erro conforme esperado. (Inicio de estoque sem itens).", v);
		}

		//inicio de estoque com itens bloqueados e desativados (erro)
		preencheInicioComItensBloqueadosNaoAtivos(inicioEstoque);

		// One item is blocked and the other inactive; both are otherwise filled.
		try {
			bo.valida(inicioEstoque);
			fail("ERRO: Aceitou um inicio de estoque com itens bloqueados e desativados.");
		} catch (ValidationException v) {
			logger.debug("Erro conforme esperado. (Inicio de estoque com itens bloqueados e desativados).", v);
		}

		//inicio de estoque com itens zerados (erro)
		inicioEstoque.setItensInicioEstoque(null);
		// The helper replaces the list that was cleared above with two active items whose quantity
		// and prices are null.
		preencheInicioComItensComQtdeZeroPrecoZero(inicioEstoque);

		try {
			bo.valida(inicioEstoque);
			fail("ERRO: Aceitou um inicio de estoque com itens que contem qtde zero e preço zero.");
		} catch (ValidationException v) {
			logger.debug("Erro conforme esperado. (Inicio de estoque com itens com qtde zero e preço zero).", v);
		}

		//inicio de estoque valido
		preencheDadosCabecalho(inicioEstoque);
		// The header is refilled, and a single valid item replaces the zero-valued pair.
		preencheComItemValido(inicioEstoque);

		// No try block here: a `ValidationException` would escape and error the test.
		bo.valida(inicioEstoque);
	}

	/**
	 * Verifica que a validacao rejeita um inicio de estoque apontado como repetido.
	 */
	public void testValidaInicioEstoqueRepetido(){
		mockery.checking(new Expectations() {{
			// Every item is reported as repeated. No `dao.valida` allowance is given, so if the BO
			// reached that call, jMock would raise its unexpected-invocation error instead of the
			// `ValidationException` caught below.
			allowing(dao).isRepetido(with(any(ItemInicioEstoque.class)), with(any(Filial.class))); will(returnValue(true));
		}});

		InicioEstoque inicioEstoque = criaInicioEstoqueComCabecalho();
		preencheComItemValido(inicioEstoque);

		try {
			bo.valida(inicioEstoque);
			fail("Aceitou um início de estoque repetido.");
		} catch (ValidationException e) {
			logger.debug("Erro conforme esperado. (Inicio de estoque repetido).", e);
		}
	}

	/**
	 * A exclusão é recusada quando qualquer item, e não só o primeiro, já foi movimentado depois do
	 * início de estoque.
	 */
	public void testExclusaoRecusadaComSegundoItemMovimentado(){
		final InicioEstoque inicioEstoque = criaInicioEstoqueComCabecalho();
		final ItemInicioEstoque semMovimento = new ItemInicioEstoque();
		semMovimento.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().ativo().constroi());
		final ItemInicioEstoque movimentado = new ItemInicioEstoque();
		movimentado.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().ativo().constroi());
		// The list order matters: the unmoved item comes first, so a check that looked only at the
		// first item would let the deletion through.
		inicioEstoque.setItensInicioEstoque(Arrays.asList(semMovimento, movimentado));

		mockery.checking(new Expectations() {{
			// Both lookups hand back the same object, so the BO sees exactly the two items set
			// above.
			allowing(dao).buscaPeloPojo(inicioEstoque); will(returnValue(inicioEstoque));
			allowing(dao).deproxy(inicioEstoque, Persistent.class); will(returnValue(inicioEstoque));
			// The literal `null` second argument matches only when the BO passes `null`. Items are
			// told apart by their product, compared through `equals`.
			allowing(movimentoEstoqueBO).existeMovimentoItemInicioEstoque(semMovimento.getItem(), null); will(returnValue(false));
			allowing(movimentoEstoqueBO).existeMovimentoItemInicioEstoque(movimentado.getItem(), null); will(returnValue(true));
			// Any call to `exclui` fails the test at once, even if the BO threw no
			// `ValidationException`.
			never(dao).exclui(inicioEstoque);
		}});

		try {
			bo.exclui(inicioEstoque);
			fail("Excluiu um início de estoque cujo segundo item já foi movimentado.");
		} catch (ValidationException e) {
			logger.debug("Erro conforme esperado. (Item movimentado após o início de estoque).", e);
		}
	}

	//=========================// Métodos p/ auxilio nos testes //=========================//
	// métodos responsáveis por criar e preencher valores para um objeto de teste.
	//==============================================================================//
	
	private InicioEstoque criaInicioEstoque() {
		return new InicioEstoque();
	}

	private InicioEstoque criaInicioEstoqueComCabecalho() {
		InicioEstoque inicio = criaInicioEstoque();
		preencheDadosCabecalho(inicio);
		return inicio;
	}

	private void preencheDadosCabecalho(InicioEstoque inicio) {
		// Fixed id 1, with the version set to the current date.
		inicio.setId(1L);
		inicio.setDataInicioEstoque(DateUtil.getDataAtual());
		inicio.setVersion(DateUtil.getDataAtual());
		inicio.setFilial(PessoaBuilder.pessoaPreenchida(Filial.class).constroi());
		inicio.setUsuario(new Usuario());
	}

	/**
	 * Despite the name, quantity and both prices are null rather than zero.
	 */
	private void preencheInicioComItensComQtdeZeroPrecoZero(InicioEstoque inicio) {
		ItemInicioEstoque itemInicio1 = new ItemInicioEstoque();
		itemInicio1.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().ativo().constroi());
		itemInicio1.setQuantidade(null);
		itemInicio1.setPrecoMedio(null);
		itemInicio1.setPrecoCusto(null);
		ItemInicioEstoque itemInicio2 = new ItemInicioEstoque();
		itemInicio2.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().ativo().constroi());
		itemInicio2.setQuantidade(null);
		itemInicio2.setPrecoMedio(null);
		itemInicio2.setPrecoCusto(null);

		inicio.setItensInicioEstoque(Arrays.asList(itemInicio1, itemInicio2));
	}

	private void preencheInicioComItensBloqueadosNaoAtivos(InicioEstoque inicio) {
		ItemInicioEstoque itemInicio1 = new ItemInicioEstoque();
		itemInicio1.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().bloqueado().constroi());
		ItemInicioEstoque itemInicio2 = new ItemInicioEstoque();
		itemInicio2.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().inativo().constroi());

		inicio.setItensInicioEstoque(Arrays.asList(itemInicio1, itemInicio2));
	}

	private void preencheComItemValido(InicioEstoque inicio) {

		ItemInicioEstoque itemIni = new ItemInicioEstoque();

		// Sets the back-reference from the item to its opening stock.
		itemIni.setInicioEstoque(inicio);
		itemIni.setItem(ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().ativo().comUnidade("UN").constroi());
		// Both prices are 10 and the quantity is 1.
		itemIni.setPrecoMedio(BigDecimalUtil.currency(10));
		itemIni.setPrecoCusto(BigDecimalUtil.currency(10));
		itemIni.setQuantidade(BigDecimalUtil.currency(1));
		itemIni.setRelacionamentoGrade(new RelacionamentoGrade());
		itemIni.setUnidadeSaida(new Unidade());

		// A single-element list replaces whatever items were set before.
		inicio.setItensInicioEstoque(CollectionUtil.listOf(itemIni));
	}
}
