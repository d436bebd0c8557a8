/*
 * Tests the inventory adjustment business object and its stock-movement service with JUnit 3 and
 * jMock. setUp builds a fresh Mockery, a testable subclass of AcertoInventarioBOImpl and a real
 * AcertoInventarioMovimentoEstoqueServiceImpl, and wires both to the same mocked BOs, DAO and
 * services. Each test first registers shared expectations (addExpectation, plus
 * addExpectationComplemento for per-product stock and prices). It then builds adjustments,
 * inventories and items through the private factory helpers and checks either the computed
 * movements or the validation messages. testValidacoes drives a chain of public helper methods
 * that JUnit does not run alone, because their names lack the "test" prefix.
 */
package com.ats.estoque.model.bo.test;

import static com.ats.framework.mock.MockUtil.executeFunction;
import static com.ats.framework.util.BigDecimalUtil.quantity;
import static com.ats.framework.util.MessageUtil.mensagemCampoVazio;
import static com.ats.framework.util.collection.CollectionUtil.listOf;
import static com.ats.framework.util.collection.CollectionUtil.setOf;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.ItemBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.impl.AcertoInventarioBOImpl;
import com.ats.estoque.model.bo.impl.AcertoInventarioParteProdutoBOImpl;
import com.ats.estoque.model.dao.AcertoInventarioDAO;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoqueDigitacaoInventario;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.service.impl.AcertoInventarioMovimentoEstoqueServiceImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

/**
 * JUnit 3 TestCase: every public void no-argument method whose name starts with "test" runs as a
 * test, with setUp called before each one.
 */
public class AcertoInventarioBOTest extends TestCase {

	/**
	 * Replaced in setUp, so each test registers expectations on its own Mockery and none carry
	 * over from an earlier test.
	 */
	private Mockery mockery = new Mockery();

	/**
	 * Testable subclass whose overrides make two protected validation methods callable from this
	 * test class.
	 */
	private BOTestadoAcertoInventario bo;

	private InventarioBO<Inventario> inventarioBO;
	private MessageService messageService;
	private AcessoService<Permissao> acessoService;

	/**
	 * A real service, not a mock, so its movement arithmetic is what testCompletaMovimento and
	 * testGeraRelacionamentoEstoqueItensAcertoGeral check; its collaborators are the mocks below.
	 */
	private AcertoInventarioMovimentoEstoqueServiceImpl<InventarioEstoque, AcertoInventario> movimentoService;
	private ItemBO<Item> itemBO;
	private UnidadeBO<Unidade> unidadeBO;
	private ProdutoBO<Produto> produtoBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private SeriaisService<RelacaoSerial> seriaisService;
	private AcertoInventarioDAO<AcertoInventario> acertoInventarioDAO;
	private InventarioDAO<Inventario> inventarioDAO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private FilialBO<Filial> filialBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private SerialBO<Serial> serialBO;
	private RelacaoMovimentoEstoqueBO relacaoMovimentoEstoqueBO;

	private static final Logger logger = Logger.getLogger(AcertoInventarioBOTest.class);

	/**
	 * Creates the mocks and injects them into both the BO and the movement service. The BO
	 * receives the real movement service, so BO calls that reach it run real code on top of the
	 * same mocks.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Fresh Mockery per test; the mocks created below belong to it, so they must be created
		// after this line.
		mockery = new Mockery();

		bo = new BOTestadoAcertoInventario();

		movimentoService = new AcertoInventarioMovimentoEstoqueServiceImpl<>();

		inventarioBO = mockery.mock(InventarioBO.class);
		messageService = mockery.mock(MessageService.class);
		acessoService = mockery.mock(AcessoService.class);

		itemBO = mockery.mock(ItemBO.class);
		unidadeBO = mockery.mock(UnidadeBO.class);
		produtoBO = mockery.mock(ProdutoBO.class);
		movimentoEstoqueBO = mockery.mock(MovimentoEstoqueBO.class);

		seriaisService = mockery.mock(SeriaisService.class);
		acertoInventarioDAO = mockery.mock(AcertoInventarioDAO.class);

		// The BO and the movement service share the same mock instances, so one expectation on,
		// say, itemBO answers calls from either object.
		this.bo.setAcessoService(this.acessoService);
		this.bo.setDao(this.acertoInventarioDAO);
		this.bo.setUnidadeBO(unidadeBO);
		this.bo.setSeriaisService(seriaisService);
		this.bo.setProdutoBO(produtoBO);
		this.bo.setMovimentoService(movimentoService);
		this.bo.setMovimentoEstoqueBO(movimentoEstoqueBO);
		this.bo.setMessageService(messageService);
		this.bo.setItemBO(itemBO);
		this.bo.setInventarioBO(inventarioBO);

		// These mocks are only injected into the movement service, which reads product
		// complements, branch, grade, serial and movement-relation data through them.
		complementoProdutoBO = mockery.mock(ComplementoProdutoBO.class);
		filialBO = mockery.mock(FilialBO.class);
		relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);
		serialBO = mockery.mock(SerialBO.class);
		relacaoMovimentoEstoqueBO = mockery.mock(RelacaoMovimentoEstoqueBO.class);

		movimentoService.setAcessoService(acessoService);
		movimentoService.setComplementoBO(complementoProdutoBO);
		movimentoService.setFilialBO(filialBO);
		movimentoService.setItemBO(itemBO);
		movimentoService.setMovimentoEstoqueBO(movimentoEstoqueBO);
		movimentoService.setProdutoBO(produtoBO);
		movimentoService.setSeriaisService(seriaisService);
		movimentoService.setSerialBO(serialBO);
		movimentoService.setRelacionamentoGradeBO(relacionamentoGradeBO);
		movimentoService.setUnidadeBO(unidadeBO);
		movimentoService.setRelacaoMovimentoEstoqueBO(relacaoMovimentoEstoqueBO);

	}

	/**
	 * Registers permissive expectations used by most tests; "allowing" accepts any number of
	 * calls, so registering them again, as several helpers do, still returns the same answers.
	 */
	private void addExpectation() {

		this.mockery.checking(new Expectations() {
			{
				// Each call builds a new Usuario and Filial through the helpers, so code under
				// test gets equal but distinct instances.
				allowing(acessoService).getUsuario();
				will(returnValue(getUsuario()));

				allowing(acessoService).getFilial();
				will(returnValue(getFilial()));

				// Any branch and date yields a one-element list holding a newly built processed
				// inventory.
				allowing(inventarioBO).listaDadosInventario(with(any(Filial.class)), with(any(Date.class)));
				will(executeFunction("Retorna lista de inventarios.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						return listOf(getInventarioProcessado());
					}
				}));

				// An empty ListaMensagens means the DAO layer reports no validation errors, so any
				// failure in valida comes from the BO's own checks.
				allowing(acertoInventarioDAO).valida(with(any(AcertoInventario.class)));
				will(returnValue(new ListaMensagens()));

				// Echoes the argument back, so a lookup by example returns the same adjustment the
				// test passed in.
				allowing(acertoInventarioDAO).buscaPeloPojo(with(any(AcertoInventario.class)));
				will(executeFunction("", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {

						AcertoInventario pojo = (AcertoInventario) inv.getParameter(0);

						return pojo;
					}
				}));

				// Only id 999 is reported as having a later adjustment; contemAcertoPosterior sets
				// that id, while criaAcerto uses id 1, which answers false.
				allowing(acertoInventarioDAO).existeAcertoPosterior(with(any(Long.class)));
				will(executeFunction("", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {

						if (((Long) inv.getParameter(0)) == 999L) {
							return true;
						}

						return false;
					}
				}));

			}
		});
	}

	/**
	 * Stubs the product complement lookup so each product id gets fixed stock and prices, which
	 * the movement assertions depend on.
	 */
	private void addExpectationComplemento() {
		this.mockery.checking(new Expectations() {
			{
				allowing(complementoProdutoBO).busca(with(any(Produto.class)), with(any(Filial.class)),
						with(any(RelacionamentoGrade.class)));
				will(executeFunction("", new Function<Invocation, Object>() {

					@Override
					public Object apply(Invocation inv) {

						Produto prod = (Produto) inv.getParameter(0);
						Filial fil = (Filial) inv.getParameter(1);
						RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);

						// A new complement with id 1 is built per call and carries back the
						// product, branch and grade it was queried with.
						ComplementoProduto complemento = new ComplementoProduto();
						complemento.setId(1L);
						complemento.setProduto(prod);
						complemento.setFilial(fil);
						complemento.setRelacionamentoGrade(grade);

						// Stock and prices per product id: 1 → stock 10, all prices 0; 2 → stock
						// -2, average 100, cost 15, managerial 100; 3 → stock 1, average 12, cost
						// 5, managerial 7; 4 → stock -6, all prices 12. Any other id gets a
						// complement with none of these set.
						switch (prod.getId().intValue()) {
						case 1:
							complemento.setEstoque((double) 10);
							complemento.setPrecoMedio((double) 0);
							complemento.setPrecoCusto((double) 0);
							complemento.setPrecoCustoGerencial((double) 0);
							break;
						case 2:
							complemento.setEstoque((double) -2);
							complemento.setPrecoMedio((double) 100);
							complemento.setPrecoCusto((double) 15);
							complemento.setPrecoCustoGerencial((double) 100);
							break;
						case 3:
							complemento.setEstoque((double) 1);
							complemento.setPrecoMedio((double) 12);
							complemento.setPrecoCusto((double) 5);
							complemento.setPrecoCustoGerencial((double) 7);
							break;
						case 4:
							complemento.setEstoque((double) -6);
							complemento.setPrecoMedio((double) 12);
							complemento.setPrecoCusto((double) 12);
							complemento.setPrecoCustoGerencial((double) 12);
							break;
						}

						return complemento;
					}

				}));

			}
		});

	}

	/**
	 * Runs four items through geraMovimentoEstoque then complementaMovimento, and checks the
	 * movement each one produces against the stock stubbed in addExpectationComplemento.
	 */
	public void testCompletaMovimento() {
		this.addExpectation();
		this.addExpectationComplemento();

		// An individual adjustment with ATUAL as the considered stock and today as inventory date,
		// which decides the expected movement dates below.
		AcertoInventario acerto = this.criaAcertoIndividualComInventarioNaoProcessado();

		Filial filial = getFilial();

		// Item id selects the complement case; id 1 has stock 10 and is counted as 1.
		ItemInventario itemInv1 = getItemInventario();
		itemInv1.getItem().setId(1L);
		itemInv1.setQuantidade(quantity(1));

		InventarioEstoque invEstoque1 = criaInventarioEstoqueEmBranco();
		// The blank movement's stock is preset to the counted quantity before the service runs;
		// the assertions later expect it to still equal that count.
		invEstoque1.getMovimentoEstoque().setEstoque(itemInv1.getQuantidade().doubleValue());

		// Each item goes through these two calls in this order before any assertion reads its
		// InventarioEstoque.
		movimentoService.geraMovimentoEstoque(itemInv1, invEstoque1);
		movimentoService.complementaMovimento(filial, itemInv1, invEstoque1, acerto);

		ItemInventario itemInv2 = getItemInventario();
		itemInv2.getItem().setId(2L);
		itemInv2.setQuantidade(quantity(5));

		InventarioEstoque invEstoque2 = criaInventarioEstoqueEmBranco();
		invEstoque2.getMovimentoEstoque().setEstoque(itemInv2.getQuantidade().doubleValue());

		movimentoService.geraMovimentoEstoque(itemInv2, invEstoque2);
		movimentoService.complementaMovimento(filial, itemInv2, invEstoque2, acerto);

		ItemInventario itemInv3 = getItemInventario();
		itemInv3.getItem().setId(3L);
		itemInv3.setQuantidade(quantity(2));

		InventarioEstoque invEstoque3 = criaInventarioEstoqueEmBranco();
		invEstoque3.getMovimentoEstoque().setEstoque(itemInv3.getQuantidade().doubleValue());

		movimentoService.geraMovimentoEstoque(itemInv3, invEstoque3);
		movimentoService.complementaMovimento(filial, itemInv3, invEstoque3, acerto);

		ItemInventario itemInv4 = getItemInventario();
		itemInv4.getItem().setId(4L);
		itemInv4.setQuantidade(quantity(3));

		InventarioEstoque invEstoque4 = criaInventarioEstoqueEmBranco();
		invEstoque4.getMovimentoEstoque().setEstoque(itemInv4.getQuantidade().doubleValue());

		movimentoService.geraMovimentoEstoque(itemInv4, invEstoque4);
		movimentoService.complementaMovimento(filial, itemInv4, invEstoque4, acerto);

		// Primeiro item

		/** Data do movimento deve usar a data ATUAL **/
		assertEquals(acerto.getEstoqueConsiderado().equals(EstoqueConsiderado.ATUAL) ? DateUtil.getDataAtual()
				: acerto.getDataDoInventario(), invEstoque1.getMovimentoEstoque().getDataMovimento());

		// The application date follows the same rule as the movement date: today for ATUAL,
		// otherwise the inventory date.
		assertEquals(acerto.getEstoqueConsiderado().equals(EstoqueConsiderado.ATUAL) ? DateUtil.getDataAtual()
				: acerto.getDataDoInventario(), invEstoque1.getDataAplicacao());
		/** O tipo deve ser 52 */
		assertTrue(invEstoque1.getMovimentoEstoque().getTipoMovEstoque().equals(Integer.valueOf(52)));

		/** Quantidade = estoque atual - quantidade inventario */
		assertEquals(Double.valueOf(9), invEstoque1.getMovimentoEstoque().getQuantidade());

		/** Estoque do movimento **/
		assertEquals(Double.valueOf(1), invEstoque1.getMovimentoEstoque().getEstoque());
		/** Estoque do movimento deve ser o inventario **/
		assertEquals(Double.valueOf(itemInv1.getQuantidade().doubleValue()),
				invEstoque1.getMovimentoEstoque().getEstoque());
		/** Estoque anterior do movimento **/
		assertEquals(Double.valueOf(10), invEstoque1.getMovimentoEstoque().getEstoqueAnterior());

		// Prices come from complement case 1, where average and cost are both 0.
		assertEquals(Double.valueOf(0), invEstoque1.getMovimentoEstoque().getPrecoCusto());
		assertEquals(Double.valueOf(0), invEstoque1.getMovimentoEstoque().getPrecoMedio());
		assertEquals(itemInv1.getRelacionamentoGrade(), invEstoque1.getMovimentoEstoque().getRelacionamentoGrade());

		// Segundo item
		assertTrue(invEstoque2.getMovimentoEstoque().getTipoMovEstoque().equals(Integer.valueOf(2)));
		// Stock -2 counted as 5 gives a movement of 5 - (-2) = 7, type 2, and average 100 and cost
		// 15 copied from the complement.
		assertEquals(Double.valueOf(7), invEstoque2.getMovimentoEstoque().getQuantidade());

		/** Estoque do movimento deve ser o inventario **/
		assertEquals(Double.valueOf(5), invEstoque2.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(itemInv2.getQuantidade().doubleValue()),
				invEstoque2.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(-2), invEstoque2.getMovimentoEstoque().getEstoqueAnterior());

		assertEquals(Double.valueOf(15), invEstoque2.getMovimentoEstoque().getPrecoCusto());
		assertEquals(Double.valueOf(100), invEstoque2.getMovimentoEstoque().getPrecoMedio());
		assertEquals(itemInv2.getRelacionamentoGrade(), invEstoque2.getMovimentoEstoque().getRelacionamentoGrade());

		// Terceiro item
		assertTrue(invEstoque3.getMovimentoEstoque().getTipoMovEstoque().equals(Integer.valueOf(2)));
		// Stock 1 counted as 2 gives a movement of 2 - 1 = 1.
		assertEquals(Double.valueOf(1), invEstoque3.getMovimentoEstoque().getQuantidade());

		/** Estoque do movimento deve ser o inventario **/
		assertEquals(Double.valueOf(2), invEstoque3.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(itemInv3.getQuantidade().doubleValue()),
				invEstoque3.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(1), invEstoque3.getMovimentoEstoque().getEstoqueAnterior());

		assertEquals(Double.valueOf(5), invEstoque3.getMovimentoEstoque().getPrecoCusto());
		assertEquals(Double.valueOf(12), invEstoque3.getMovimentoEstoque().getPrecoMedio());
		assertEquals(itemInv3.getRelacionamentoGrade(), invEstoque3.getMovimentoEstoque().getRelacionamentoGrade());

		// Quarto item
		assertTrue(invEstoque4.getMovimentoEstoque().getTipoMovEstoque().equals(Integer.valueOf(2)));
		// Stock -6 counted as 3 gives a movement of 3 - (-6) = 9. Across the four items the test
		// expects type 52 where the count is below stock (10 to 1) and type 2 where it is above.
		assertEquals(Double.valueOf(9), invEstoque4.getMovimentoEstoque().getQuantidade());

		/** Estoque do movimento deve ser o inventario **/
		assertEquals(Double.valueOf(3), invEstoque4.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(itemInv4.getQuantidade().doubleValue()),
				invEstoque4.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(-6), invEstoque4.getMovimentoEstoque().getEstoqueAnterior());

		assertEquals(Double.valueOf(12), invEstoque4.getMovimentoEstoque().getPrecoCusto());
		assertEquals(Double.valueOf(12), invEstoque4.getMovimentoEstoque().getPrecoMedio());
		assertEquals(itemInv4.getRelacionamentoGrade(), invEstoque4.getMovimentoEstoque().getRelacionamentoGrade());

	}

	/**
	 * Checks the general adjustment path: the service receives the product list, a map of product
	 * to counted grades and ATUAL, and must return stock relations for grades.
	 */
	@SuppressWarnings("unchecked")
	public void testGeraRelacionamentoEstoqueItensAcertoGeral() {

		this.addExpectation();
		this.addExpectationComplemento();

		// The day's movement reports stock 10, which the test later expects as the previous stock.
		final MovimentoEstoque movimento = new MovimentoEstoque();
		movimento.setEstoque(10D);

		// A day total of 12, which the test later expects as the movement quantity.
		final TotalEstoque totalEstoque = new TotalEstoque();
		totalEstoque.setEstoqueTotal(BigDecimal.valueOf(12.0));

		this.mockery.checking(new Expectations() {
			{
				// oneOf and exactly(2) make a further call beyond these counts fail the test with
				// an unexpected-invocation error.
				oneOf(movimentoEstoqueBO).buscaMovimentoDia(with(any(Filial.class)), with(any(Produto.class)),
						with(any(RelacionamentoGrade.class)), with(any(Date.class)));
				will(returnValue(movimento));

				exactly(2).of(movimentoEstoqueBO).calculaTotalDia(with(any(Produto.class)), with(any(Filial.class)),
						with(any(RelacionamentoGrade.class)), with(any(Date.class)));
				will(returnValue(totalEstoque));
			}
		});

		Filial filial = this.getFilial();
		List<Produto> produtos = new ArrayList<>();
		Map<Item, LinkedHashSet<RelacionamentoGrade>> mapa = new HashMap<>();

		// Builds products 1 and 2, each with one grade whose id equals the product id, and maps
		// each product to a set holding that grade.
		for (int i = 0; i < 2; i++) {

			RelacionamentoGrade grade = this.getGrade();
			grade.setId(i + 1L);

			Produto prod = this.getProduto();
			prod.setId(i + 1L);
			prod.setRelacionamentosGrade(Arrays.asList(grade));

			LinkedHashSet<RelacionamentoGrade> linked = new LinkedHashSet<>();
			linked.add(grade);

			mapa.put(prod, linked);

			produtos.add(prod);

		}

		// criando mais uma grade para o primeiro produto
		RelacionamentoGrade grade = this.getGrade();
		// Product 1 gets a second grade, id 4, which the map does not list; the map still holds
		// only grade 1 for product 1 and grade 2 for product 2.
		grade.setId(4L);
		Produto prod = produtos.get(0);
		prod.setRelacionamentosGrade(Arrays.asList(prod.getRelacionamentosGrade().iterator().next(), grade));

		List<InventarioEstoque> retorno = (List) this.movimentoService.geraRelacionamentoEstoqueItensAcertoGeral(produtos,
				filial, mapa, EstoqueConsiderado.ATUAL, DateUtil.getDataAtual());

		// The first returned entry is expected to be product 1 with grade 4, moving the day total
		// of 12 with stock 0, previous stock 10 and type 52.
		InventarioEstoque invEstoque1 = retorno.get(0);
		assertNotNull(invEstoque1);

		assertNotNull(invEstoque1.getDataAplicacao());
		assertNotNull(invEstoque1.getMovimentoEstoque());
		assertNotNull(invEstoque1.getMovimentoEstoque().getItem());

		assertEquals(DateUtil.getDataAtual(), invEstoque1.getDataAplicacao());
		assertEquals(DateUtil.getDataAtual(), invEstoque1.getMovimentoEstoque().getDataMovimento());
		assertEquals(Double.valueOf(12), invEstoque1.getMovimentoEstoque().getQuantidade());
		assertEquals(Double.valueOf(0), invEstoque1.getMovimentoEstoque().getEstoque());
		assertEquals(Double.valueOf(10), invEstoque1.getMovimentoEstoque().getEstoqueAnterior());
		assertEquals(filial, invEstoque1.getMovimentoEstoque().getFilial());
		assertEquals(filial, invEstoque1.getMovimentoEstoque().getPessoa());
		assertEquals(prod, invEstoque1.getMovimentoEstoque().getItem());
		assertEquals(grade, invEstoque1.getMovimentoEstoque().getRelacionamentoGrade());
		assertEquals(52, invEstoque1.getMovimentoEstoque().getTipoMovEstoque().intValue());
		// The movement must point back to the InventarioEstoque that owns it.
		assertEquals(invEstoque1, invEstoque1.getMovimentoEstoque().getRelacaoMovimentoEstoque());

	}

	/**
	 * Runs the validation scenarios in sequence within one test; each helper shares this test's
	 * Mockery, and some add expectations on top of what is already registered.
	 */
	public void testValidacoes() {

		this.addExpectation();

		validaAcertoComDataInventarioNula();
		validaAcertoComTipoAcertoNulo();
		validaAcertoComEstoqueConsideradoNulo();
		validaAcertoSemDigitacoes();
		validaAcertoComItensDesativadosEQueNaoContralamEstoque();
		validaMovimentacaoAposAcerto();
		contemAcertoPosterior();
		naoContemAcertoPosterior();
	}

	/**
	 * fail() throws AssertionFailedError, an Error rather than an Exception, so it is not
	 * swallowed by the catch below; only the BO's exception reaches the message check.
	 */
	public void contemAcertoPosterior() {
		this.addExpectation();

		try {
			AcertoInventario acerto = criaAcertoGeralComInventarioProcessado();
			// Id 999 makes the stubbed existeAcertoPosterior return true.
			acerto.setId(999L);
			bo.validaExistenciaAcertoPosterior(acerto);
			fail("Erro a validação aceitou um acerto que contem um acerto posterior.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains(
					"Não é possível alterar ou excluir este acerto de estoque, pois já foram realizados acertos posteriores ao mesmo."));
		}

	}

	/**
	 * Uses the default id 1, for which existeAcertoPosterior returns false, so any exception from
	 * the BO fails the test.
	 */
	public void naoContemAcertoPosterior() {
		this.addExpectation();

		try {
			AcertoInventario acerto = criaAcertoGeralComInventarioProcessado();
			bo.validaExistenciaAcertoPosterior(acerto);
		} catch (Exception e) {
			fail("Erro, a validação deveria ter aceitado o acerto.");
		}

	}

	/**
	 * Checks that an adjustment is rejected for change when its items have moved after it, using
	 * the "alterar" action.
	 */
	public void validaMovimentacaoAposAcerto() {

		this.addExpectation();

		this.mockery.checking(new Expectations() {
			{
				// Returns the ids of the adjustment's own stock relations, here the single id 1
				// from criaInventarioEstoque.
				allowing(acertoInventarioDAO).retornaIdsMovimentacaoEstoqueAcertoInventario(
						with(any(AcertoInventario.class)));
				will(executeFunction("", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation invocation) {

						AcertoInventario acerto = (AcertoInventario) invocation.getParameter(0);

						Set<Long> idMovimentados = new HashSet<>();

						for (InventarioEstoque arg : NullUtil.collectionNotNull(acerto.getRelacionamentosDeEstoque())) {
							idMovimentados.add(arg.getId());
						}

						return idMovimentados;
					}
				}));

				// Reports that some movement exists after the adjustment.
				allowing(acertoInventarioDAO).existeMovimentoPosteriorAposAcerto(with(any(AcertoInventario.class)));
				will(returnValue(true));

				// For any item, reports one later movement with id 2, which differs from the
				// adjustment's own movement id 1.
				allowing(movimentoEstoqueBO).existeMovimentoPosteriorItemInventario(with(any(Filial.class)),
						with(any(Item.class)), with(any(RelacionamentoGrade.class)), with(any(Date.class)),
						with(any(Long.class)));
				will(executeFunction("", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {

						MovimentoEstoque mov = criaMovimentoEstoque(2L);
						mov.setId(2L);

						return listOf(mov);
					}
				}));
			}
		});

		try {
			AcertoInventario acerto = criaAcertoIndividualComInventarioProcessado();
			// Attaches one stock relation so the mocked DAO has an id to return.
			acerto.setRelacionamentosDeEstoque(listOf(criaInventarioEstoque()));
			bo.verificaMovimentacaoAposAcerto(acerto, "alterar");
			fail("Erro, a validação aceitou um acerto com itens que já foram movimentados após o acerto.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("itens que já foram movimentados após o acerto de estoque"));
		}
	}

	/**
	 * A null adjustment type must fail validation with the standard empty-field message for "Tipo
	 * de acerto".
	 */
	public void validaAcertoComTipoAcertoNulo() {
		try {
			AcertoInventario acerto = criaAcertoIndividualComInventarioNaoProcessado();
			acerto.setTipoDeAcerto(null);
			bo.valida(acerto);
			fail("Erro, a validação aceitou um acerto com tipo em branco.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains(mensagemCampoVazio("Tipo de acerto")));
		}
	}

	/**
	 * A null considered stock must fail with the empty-field message for "Estoque a ser
	 * considerado".
	 */
	public void validaAcertoComEstoqueConsideradoNulo() {
		try {
			AcertoInventario acerto = criaAcertoIndividualComInventarioNaoProcessado();
			acerto.setEstoqueConsiderado(null);
			bo.valida(acerto);
			fail("Erro, a validação aceitou um acerto com tipo em branco.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains(mensagemCampoVazio("Estoque a ser considerado")));
		}
	}

	/**
	 * Uses a general adjustment; a null inventory date must fail with the empty-field message for
	 * "Data do inventário".
	 */
	public void validaAcertoComDataInventarioNula() {
		try {
			AcertoInventario acerto = criaAcertoGeralComInventarioNaoProcessado();
			acerto.setDataDoInventario(null);
			bo.valida(acerto);
			fail("Erro, a validação aceitou um acerto sem data do inventario.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains(mensagemCampoVazio("Data do inventário")));
		}

	}

	/**
	 * A null list of inventories to adjust must be rejected with its own message.
	 */
	public void validaAcertoSemDigitacoes() {
		try {

			AcertoInventario acerto = criaAcertoIndividualComInventarioNaoProcessado();
			acerto.setInventariosAcertados(null);
			bo.valida(acerto);
			fail("Erro, a validação aceitou um acerto sem digitações de inventario.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains(
					"Para realizar o acerto de estoque é necessário informar as digitações de inventário a serem acertadas."));
		}

	}

	/**
	 * The stub reports the first item of any inventory as invalid, as "codigo - descricao"; a
	 * non-empty result must make valida throw.
	 */
	public void validaAcertoComItensDesativadosEQueNaoContralamEstoque() {
		try {
			this.mockery.checking(new Expectations() {
				{
					allowing(inventarioBO).validaItensDaDigitacao(with(any(Inventario.class)));
					will(executeFunction("", new Function<Invocation, Object>() {
						@Override
						public Object apply(Invocation inv) {

							Inventario inventario = (Inventario) inv.getParameter(0);

							ItemInventario it = inventario.getItens().iterator().next();
							Item item = it.getItem();

							return new HashSet<>(setOf(item.getCodigo() + " - " + item.getDescricao()));
						}
					}));
				}
			});

			AcertoInventario acerto = criaAcertoIndividualComInventarioNaoProcessado();
			bo.valida(acerto);
			fail("Erro, a validação aceitou um acerto que contem uma digitação com itens desativados ou que não controlam estoque.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("possui itens desativados ou que não controlam estoque."));
		}

	}

	/**
	 * The four factories below differ only in the inventory's processed flag and in INDIVIDUAL
	 * versus GERAL adjustment type; all start from criaAcerto.
	 */
	private AcertoInventario criaAcertoIndividualComInventarioNaoProcessado() {
		AcertoInventario acerto = criaAcerto();
		acerto.setInventariosAcertados(listOf(getInventarioNaoProcessado()));
		acerto.setTipoDeAcerto(TipoAcertoEstoqueDigitacaoInventario.INDIVIDUAL);

		return acerto;
	}

	private AcertoInventario criaAcertoIndividualComInventarioProcessado() {
		AcertoInventario acerto = criaAcerto();
		acerto.setInventariosAcertados(listOf(getInventarioProcessado()));
		acerto.setTipoDeAcerto(TipoAcertoEstoqueDigitacaoInventario.INDIVIDUAL);

		return acerto;
	}

	private AcertoInventario criaAcertoGeralComInventarioNaoProcessado() {
		AcertoInventario acerto = criaAcerto();
		acerto.setInventariosAcertados(listOf(getInventarioNaoProcessado()));
		acerto.setTipoDeAcerto(TipoAcertoEstoqueDigitacaoInventario.GERAL);

		return acerto;
	}

	private AcertoInventario criaAcertoGeralComInventarioProcessado() {
		AcertoInventario acerto = criaAcerto();
		acerto.setInventariosAcertados(listOf(getInventarioProcessado()));
		acerto.setTipoDeAcerto(TipoAcertoEstoqueDigitacaoInventario.GERAL);

		return acerto;
	}

	/**
	 * Base adjustment: id 1, today as both adjustment and inventory date, ATUAL as considered
	 * stock, and freshly built branch and user.
	 */
	private AcertoInventario criaAcerto() {

		AcertoInventario acerto = new AcertoInventario();
		acerto.setId(1L);
		acerto.setDataDoAcerto(DateUtil.getDataAtual());
		acerto.setDataDoInventario(DateUtil.getDataAtual());
		acerto.setFilial(getFilial());
		acerto.setUsuario(getUsuario());
		acerto.setEstoqueConsiderado(EstoqueConsiderado.ATUAL);

		return acerto;
	}

	private Inventario getInventarioProcessado() {
		Inventario inv = criaInventario();
		inv.setProcessado(true);
		return inv;
	}

	private Inventario getInventarioNaoProcessado() {
		Inventario inv = criaInventario();
		inv.setProcessado(false);

		return inv;
	}

	/**
	 * A stock relation with id 1 whose movement also has id 1, because criaMovimentoEstoque falls
	 * back to 1 on a null id.
	 */
	private InventarioEstoque criaInventarioEstoque() {
		InventarioEstoque invEstoque = new InventarioEstoque();
		invEstoque.setId(1L);
		invEstoque.setDataAplicacao(DateUtil.getDataAtual());
		invEstoque.setMovimentoEstoque(criaMovimentoEstoque(null));

		return invEstoque;
	}

	/**
	 * An empty movement for the service to fill in, with serial relations set to null.
	 */
	private InventarioEstoque criaInventarioEstoqueEmBranco() {
		InventarioEstoque invEstoque = new InventarioEstoque();
		invEstoque.setMovimentoEstoque(new MovimentoEstoque());
		invEstoque.setRelacoesSeriais(null);
		return invEstoque;
	}

	/**
	 * A null id becomes 1. The movement has stock 0, previous stock -1, quantity 1, type 2, and
	 * the branch as both filial and pessoa.
	 */
	private MovimentoEstoque criaMovimentoEstoque(Long id) {
		MovimentoEstoque mov = new MovimentoEstoque();
		mov.setId(id == null ? 1L : id);
		mov.setItem(getProduto());
		mov.setRelacionamentoGrade(getGrade());
		mov.setDataMovimento(DateUtil.getDataAtual());
		mov.setEstoque((double) 0);
		mov.setEstoqueAnterior((double) -1);
		mov.setFilial(getFilial());
		mov.setPessoa(getFilial());
		mov.setPrecoCusto((double) 0);
		mov.setPrecoMedio((double) 0);
		mov.setPrecoMedioAnterior((double) 0);
		mov.setQuantidade((double) 1);
		mov.setTipoMovEstoque(2);

		return mov;
	}

	/**
	 * Inventory with id 1, dated today, holding one item line built by getItemInventario.
	 */
	private Inventario criaInventario() {
		Inventario inv = new Inventario();
		inv.setId(1L);
		inv.setDataInventario(DateUtil.getDataAtual());
		inv.setCausaInventario(getCausaInventario());
		inv.setFilial(getFilial());
		inv.setUsuario(getUsuario());
		inv.setItens(listOf(getItemInventario()));

		return inv;
	}

	/**
	 * One line of an active product that controls stock, grade id 1, unit factor 1, quantity 1;
	 * tests overwrite the item id and quantity.
	 */
	private ItemInventario getItemInventario() {

		ItemInventario itemInv = new ItemInventario();
		itemInv.setId(1L);
		itemInv.setUnidade(getUnidade());
		itemInv.setItem(getProduto());
		itemInv.setRelacionamentoGrade(getGrade());
		itemInv.setQuantidade(quantity(1));

		return itemInv;
	}

	private Item getItem() {

		return ItemBuilder.itemPreenchido(Item.class).ativo().constroi();
	}

	private Produto getProduto() {
		Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo().comUnidade("UN").controlandoEstoque()
				.constroi();

		return prod;
	}

	/**
	 * Every grade starts with id 1, so tests set distinct ids where grades must differ.
	 */
	private RelacionamentoGrade getGrade() {
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(1L);
		grade.setDescricao("Teste");

		return grade;
	}

	/**
	 * Conversion factor 1 with MULTIPLICA, so quantities in this unit equal quantities in the base
	 * unit.
	 */
	private Unidade getUnidade() {
		Unidade unid = new Unidade();
		unid.setId(1L);
		unid.setUnidade("UND");
		unid.setAtivo(true);
		unid.setFatorConversao(1D);
		unid.setDivideMutiplica(DivideMultiplica.MULTIPLICA);

		return unid;
	}

	private CausaInventario getCausaInventario() {
		CausaInventario causa = new CausaInventario();
		causa.setId(1L);
		causa.setDescricao("Teste Acerto");

		return causa;
	}

	/**
	 * Each call builds a new branch through PessoaBuilder with a fixed CNPJ and the default
	 * address.
	 */
	private Filial getFilial() {
		Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("11222333000181").noEnderecoPadrao()
				.constroi();
		return filial;
	}

	private Usuario getUsuario() {
		Usuario user = new Usuario();
		user.setId(1L);
		user.setNome("Teste");
		user.setLogin("Teste");

		return user;
	}

	/**
	 * Um item montado que não consta em nenhuma das duas digitações do acerto entra em uma só
	 * linha, com a quantidade montada, e não em uma linha por digitação.
	 */
	public void testMontagemDeItemNaoDigitadoEntraUmaSoVez() {
		// Only itemBO is injected, and recarrega returns the product unchanged, so the assembly
		// works on the same Produto instance that the map holds.
		AcertoInventarioParteProdutoBOImpl<AcertoInventario> boPartes = new AcertoInventarioParteProdutoBOImpl<AcertoInventario>();
		boPartes.setItemBO(itemBO);
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).preenchido().ativo().comUnidade("UN").constroi();
		mockery.checking(new Expectations() {{
			allowing(itemBO).recarrega(produto); will(returnValue(produto));
		}});

		AcertoInventario acerto = new AcertoInventario();
		// Two inventories with empty item and part lists; neither one contains the assembled
		// product.
		acerto.setInventariosAcertados(listOf(criaInventarioSemLinhas(), criaInventarioSemLinhas()));
		Map<Item, Integer> montagem = new HashMap<Item, Integer>();
		montagem.put(produto, 2);

		// The map asks for 2 units of the product to be assembled.
		boPartes.realizaMontagemItensPartesConcorrentes(acerto, montagem);

		List<ItemInventario> linhas = new ArrayList<ItemInventario>();
		for (Inventario inventario : acerto.getInventariosAcertados()) {
			linhas.addAll(inventario.getItens());
		}
		// Gathers the lines of both inventories, so a line added to each would show up as 2 here.
		assertEquals(1, linhas.size());
		// compareTo ignores BigDecimal scale, so 2 and 2.00 compare equal where equals would not.
		assertEquals(0, BigDecimal.valueOf(2).compareTo(linhas.get(0).getQuantidade()));
	}

	private Inventario criaInventarioSemLinhas() {
		Inventario inventario = new Inventario();
		inventario.setItens(new ArrayList<ItemInventario>());
		inventario.setPartesProduto(new ArrayList<ParteProdutoInventario>());
		return inventario;
	}

	/**
	 * Overriding the two protected methods here redeclares them in a nested class of this test, so
	 * the test can call them; each override only delegates to super.
	 */
	private static class BOTestadoAcertoInventario extends AcertoInventarioBOImpl<AcertoInventario> {
		private static final long serialVersionUID = -8816323739506118793L;

		@Override
		protected void validaExistenciaAcertoPosterior(AcertoInventario acerto) {
			super.validaExistenciaAcertoPosterior(acerto);
		}

		@Override
		protected void verificaMovimentacaoAposAcerto(AcertoInventario acerto, String alteraExclui) {
			super.verificaMovimentacaoAposAcerto(acerto, alteraExclui);
		}

	}

}
