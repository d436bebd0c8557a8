/*
 * Tests AcertoInventarioMovimentoEstoqueServiceImpl with jMock. setUp mocks most collaborators but
 * wires a real ComplementoSerialBOImpl and ComplementoSerialServiceImpl over a mocked DAO and
 * parameter service, so serial complement validation runs real code. testGeraInventariosSeriais
 * drives one InventarioEstoque through geraMovimentoEstoque, complementaMovimento and
 * geraInventariosSeriais in that order, because each step builds on the state the earlier one
 * left. It first expects a failure while the serial has no attributes, then success once they are
 * filled. The second test covers the stock-of-date path of complementaMovimento, using a stubbed
 * movement for that day.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.impl.ComplementoSerialBOImpl;
import com.ats.estoque.model.dao.ComplementoSerialDAO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioEstoque;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.enumeration.EstoqueConsiderado;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.service.impl.AcertoInventarioMovimentoEstoqueServiceImpl;
import com.ats.estoque.model.service.impl.ComplementoSerialServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class AcertoInventarioMovimentoEstoqueServiceTest extends TestCase {
	// MOCKS
	private Mockery mockery;
	private ItemBO<Item> itemBO;
	private FilialBO<Filial> filialBO;
	private SerialBO<Serial> serialBO;
	private ProdutoBO<Produto> produtoBO;
	private SeriaisService<RelacaoSerial> seriaisService;
	private ParametroSerialService parametroSerialService;
	private ComplementoSerialDAO<ComplementoSerial> complementoSerialDAO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	/**
	 * A real BO, not a mock, so its attribute checks run against the mocked DAO and parameter
	 * answers.
	 */
	private ComplementoSerialBOImpl<ComplementoSerial> complementoSerialBO;
	private ComplementoSerialServiceImpl<ComplementoSerial> complementoSerialService;
	// SERVICO
	private AcertoInventarioMovimentoEstoqueServiceImpl<InventarioEstoque, AcertoInventario> service;
	// DEMAIS FINS
	private UnidadeBO<Unidade> unidadeBO;
	private AcessoService<Permissao> acessoService;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	/**
	 * Holds the last Serial passed to the stubbed serialBO.inclui, so assertions can inspect what
	 * the service built.
	 */
	private Serial ser;

	/**
	 * Used only to log the exception that the first geraInventariosSeriais call is expected to
	 * raise.
	 */
	private static final Logger logger = Logger.getLogger(AcertoInventarioMovimentoEstoqueServiceTest.class);

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// setUp runs before each test method, so every test gets a new Mockery and expectations do
		// not carry over between tests.
		mockery = new Mockery();

		itemBO = mockery.mock(ItemBO.class);
		filialBO = mockery.mock(FilialBO.class);
		serialBO = mockery.mock(SerialBO.class);
		produtoBO = mockery.mock(ProdutoBO.class);
		seriaisService = mockery.mock(SeriaisService.class);
		complementoProdutoBO = mockery.mock(ComplementoProdutoBO.class);
		complementoSerialDAO = mockery.mock(ComplementoSerialDAO.class);
		parametroSerialService = mockery.mock(ParametroSerialService.class);
		unidadeBO = mockery.mock(UnidadeBO.class);
		acessoService = mockery.mock(AcessoService.class);
		relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);

		// The BO receives its DAO and parameter service before the service wraps it, so any call
		// that reaches them hits the mocks.
		complementoSerialBO = new ComplementoSerialBOImpl<ComplementoSerial>();
		complementoSerialBO.setParametroSerialService(parametroSerialService);
		complementoSerialBO.setDao(complementoSerialDAO);

		complementoSerialService = new ComplementoSerialServiceImpl<ComplementoSerial>();
		complementoSerialService.setBo(complementoSerialBO);

		// The movement stock BO is not wired here; only the date-based test sets it, with its own
		// mock.
		service = new AcertoInventarioMovimentoEstoqueServiceImpl<InventarioEstoque, AcertoInventario>();
		service.setComplementoSerialService(complementoSerialService);
		service.setComplementoBO(complementoProdutoBO);
		service.setSeriaisService(seriaisService);
		service.setProdutoBO(produtoBO);
		service.setSerialBO(serialBO);
		service.setFilialBO(filialBO);
		service.setItemBO(itemBO);
		service.setAcessoService(acessoService);
		service.setUnidadeBO(unidadeBO);
		service.setRelacionamentoGradeBO(relacionamentoGradeBO);
	}

	public void testGeraInventariosSeriais() {
		// SETUP DE CENARIOS
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).controlandoSerial().controlandoEstoque().constroi();
		final Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		final ComplementoProduto comp = new ComplementoProduto();
		// busca on complementoProdutoBO returns this complement, giving a stock of 1 for the
		// product at the filial.
		comp.setEstoque(Double.valueOf(1D));
		// SETUP DE INSTANCIAS
		final RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(-1L);
		// The map is keyed by serial number. Serial "123" starts with null attributes so that the
		// first geraInventariosSeriais call has something to reject.
		Map<String, SerieInventariada> seriesDigitadas = new HashMap<String, SerieInventariada>();
		SerieInventariada serieDig = new SerieInventariada();
		serieDig.setId(-1L);
		serieDig.setSerial("123");
		serieDig.setAtributos(null);
		seriesDigitadas.put(serieDig.getSerial(), serieDig);
		ItemInventario itemInv = new ItemInventario();
		itemInv.setId(-1l);
		itemInv.setQuantidade(BigDecimalUtil.currency(1));
		itemInv.setItem(produto);
		itemInv.setSeries(CollectionUtil.listOf(serieDig));
		itemInv.setRelacionamentoGrade(grade);
		final Inventario inventario = new Inventario();
		inventario.setId(-1L);
		inventario.setItens(CollectionUtil.listOf(itemInv));
		inventario.setFilial(filial);
		inventario.setDataInventario(DateUtil.getDataAtual());
		inventario.setUsuario(new Usuario());
		inventario.setProcessado(false);
		inventario.setCausaInventario(new CausaInventario());

		Map<String, Serial> acertarSeries = new HashMap<String, Serial>();
		InventarioEstoque invEstoque = new InventarioEstoque();
		invEstoque.setMovimentoEstoque(new MovimentoEstoque());
		// Pre-set stock of 2.0; after complementaMovimento the assertions expect it still to be
		// 2.0 and the movement type to be 2.
		invEstoque.getMovimentoEstoque().setEstoque(2.0);

		// EXPECTATIONS PARA RECUPERAR ITEM/UNIDADE, VERIFICAR SE O ITEM CONTROLA SERIE, DADOS DA FILIAL E VERIFICAR SE AS SERIES JA EXISTEM E 
		// SE SERÃO ATUALIZADAS OU INCLUIDAS NOVAS.
		mockery.checking(new Expectations() {
			{
				// METODOS BASICOS
				atLeast(1).of(produtoBO).deproxy(with(any(Acabado.class)), with(any(Class.class)));
				will(returnValue(produto));
				atLeast(1).of(itemBO).deproxy(with(any(Produto.class)), with(any(Class.class)));
				will(returnValue(produto));
				atLeast(1).of(itemBO).buscaPeloId(produto.getId());
				will(returnValue(produto));
				atLeast(1).of(itemBO).inicializaParaExibicao(produto);
				// OUTROS
				allowing(itemBO).usaSeriais(with(any(Item.class)));
				// Answers from the real argument: any item that is not a Produto answers false,
				// and a Produto answers its usaSerial flag passed through NullUtil.booleanNotNull.
				will(MockUtil.executeFunction("Verificando se o item controla série", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Item item = (Item) inv.getParameter(0);
						boolean usaSerial;
						if (!(item instanceof Produto))
							usaSerial = false;
						else
							usaSerial = NullUtil.booleanNotNull(((Produto) item).getUsaSerial());
						return usaSerial;
					}
				}));
				// EXPECTATIONS NA BUSCA DA QUANTIDADE Q O ITEM UTILIZA NO ESTOQUE E DA FILIAL
				atLeast(1).of(complementoProdutoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
				will(returnValue(comp));
				atLeast(1).of(filialBO).buscaPeloId(filial.getId());
				will(returnValue(filial));
				// EXPECTATIONS PARA SERIAIS EM ESTOQUE
				atLeast(1).of(seriaisService).listaSeriaisEmEstoque(produto, filial);
				will(returnValue(new ArrayList<Serial>()));
				// With no existing complement, no similar ones and an empty message list from
				// valida, a new complement is expected to be included through the DAO.
				atLeast(1).of(complementoSerialDAO).buscaComplemento(serieDig.getSerial(), produto);
				will(returnValue(null));
				atLeast(1).of(complementoSerialDAO).buscaSemelhantes(with(any(SerialAtributos.class)), with(any(Item.class)));
				will(returnValue(null));
				atLeast(1).of(complementoSerialDAO).valida(with(any(ComplementoSerial.class)));
				will(returnValue(new ListaMensagens()));
				atLeast(1).of(complementoSerialDAO).inclui(with(any(ComplementoSerial.class)));
				// These answers mark attributes as used, required and not unique, with a fixed
				// legend, for the real complemento BO's checks.
				atLeast(1).of(parametroSerialService).usaAtributo(with(any(Integer.class)));
				will(returnValue(true));
				atLeast(1).of(parametroSerialService).obrigaAtributo(with(any(Integer.class)));
				will(returnValue(true));
				atLeast(1).of(parametroSerialService).unicoAtributo(with(any(Integer.class)));
				will(returnValue(false));
				atLeast(1).of(parametroSerialService).getLegendaAtributo(with(any(Integer.class)));
				will(returnValue("Atributo x"));
				// EXPECTATIONS PARA SERIAIS INVENTARIADOS
				atLeast(1).of(serialBO).inclui(with(any(Serial.class)));
				// Instead of persisting, the stub stores the argument in ser and returns null.
				will(MockUtil.executeFunction("", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						Serial serial = (Serial) inv.getParameter(0);
						ser = serial;
						return null;
					}
				}));
				// Any id lookup returns an empty Serial.
				atLeast(1).of(serialBO).buscaPeloId(with(any(Long.class)));
				will(returnValue(new Serial()));
				allowing(acessoService).getUsuario();
				will(returnValue(new Usuario()));
			}
		});

		// GERA MOVIMENTO SEM ACERTO
		// EXECUTA O METODO GERA MOVIMENTO
		service.geraMovimentoEstoque(itemInv, invEstoque);
		// CHECA OS RESULTADOS
		assertNotNull(invEstoque.getMovimentoEstoque());
		// geraMovimentoEstoque copies the item and the grade from itemInv onto the movement.
		assertNotNull(invEstoque.getMovimentoEstoque().getItem());
		assertNotNull(invEstoque.getMovimentoEstoque().getRelacionamentoGrade());
		assertEquals(produto, invEstoque.getMovimentoEstoque().getItem());
		assertEquals(grade, invEstoque.getMovimentoEstoque().getRelacionamentoGrade());

		// COMPLEMENTA MOVIMENTO SEM ACERTO
		// EXECUTA O METODO COMPLEMENTA MOVIMENTO
		service.complementaMovimento(filial, itemInv, invEstoque, criaAcertoInventario());
		// CHECA OS RESULTADOS
		assertNotNull(invEstoque.getMovimentoEstoque().getFilial());
		// The movement's person is expected to be the filial itself.
		assertNotNull(invEstoque.getMovimentoEstoque().getPessoa());
		assertEquals(filial, invEstoque.getMovimentoEstoque().getFilial());
		assertEquals(filial, invEstoque.getMovimentoEstoque().getPessoa());
		assertNotNull(invEstoque.getMovimentoEstoque().getDataMovimento());
		assertNotNull(invEstoque.getDataAplicacao());
		// criaAcertoInventario always returns ATUAL, so the ternary always expects
		// DateUtil.getDataAtual() for both the application date and the movement date.
		assertEquals(criaAcertoInventario().getEstoqueConsiderado().equals(EstoqueConsiderado.ATUAL) ? DateUtil.getDataAtual() : inventario.getDataInventario(), invEstoque.getDataAplicacao());
		assertEquals(criaAcertoInventario().getEstoqueConsiderado().equals(EstoqueConsiderado.ATUAL) ? DateUtil.getDataAtual() : inventario.getDataInventario(), invEstoque.getMovimentoEstoque().getDataMovimento());
		assertEquals(Double.valueOf(2.0), invEstoque.getMovimentoEstoque().getEstoque());
		// NullUtil.integerNotNull(2) only wraps 2 as an Integer, to match the getter's type.
		assertEquals(NullUtil.integerNotNull(2), invEstoque.getMovimentoEstoque().getTipoMovEstoque());
		assertNotNull(invEstoque.getMovimentoEstoque().getRelacaoMovimentoEstoque());

		// ATUALIZANDO OS SERIAIS
		try {
			// fail throws AssertionFailedError, which is an Error, so catch (Exception) below does
			// not swallow it; only an exception from the service is taken as the expected outcome.
			service.geraInventariosSeriais(criaMapaItemEstoque(invEstoque, seriesDigitadas), EstoqueConsiderado.ATUAL, DateUtil.getDataAtual());
			// SE PULAR SEM ERRO É SINAL DE QUE PROVAVELMENTE HOUVE FALHA NA ORDEM DE VALIDACAO DO SERVICE, PRIMEIRO É VALIDADO OS
			// ATRIBUTOS PORQUE PELA INSTANCIA TAMBEM É VALIDO O COLLECTION.
			fail("Como não foi preenchido os atributos, espera-se que apresente erro.");
		} catch (Exception e) {
			// Both log calls run at debug level only.
			logger.debug("Erro conforme esperado.");
			logger.debug(e.getMessage());
		}

		try {
			// Filling all three attributes satisfies the required-attribute answers given by
			// parametroSerialService.
			SerialAtributos atributos = new SerialAtributos();
			atributos.setAtr1("1");
			atributos.setAtr2("2");
			atributos.setAtr3("3");

			serieDig.setAtributos(atributos);
			seriesDigitadas.put(serieDig.getSerial(), serieDig);// SUBSTITUI A INSTANCIA ITERADA ACIMA.

			// A new outer map is built for this call, so the service sees the series map as it now
			// stands.
			service.geraInventariosSeriais(criaMapaItemEstoque(invEstoque, seriesDigitadas), EstoqueConsiderado.ATUAL, DateUtil.getDataAtual());
			assertNotNull(invEstoque.getRelacoesSeriais());
			assertNotNull(invEstoque.getMovimentoEstoque().getRelacaoMovimentoEstoque());

			// Movement quantity must equal the number of serial relations: with the single serial
			// "123" that is 1.0.
			assertEquals(NullUtil.doubleNotNull(invEstoque.getRelacoesSeriais().size()), invEstoque.getMovimentoEstoque().getQuantidade());

			assertNotNull(invEstoque.getRelacoesSeriais().iterator().next());
			assertNotNull(invEstoque.getRelacoesSeriais().iterator().next().getSerial());
			// ser was set by the serialBO.inclui stub during the call above.
			assertEquals(criaAcertoInventario().getEstoqueConsiderado().equals(EstoqueConsiderado.ATUAL) ? DateUtil.getDataAtual() : inventario.getDataInventario(), getSer().getDataMovimento());
			assertEquals(serieDig.getSerial(), getSer().getSerial());
			assertEquals(filial, getSer().getFilial());
			assertEquals(produto, getSer().getItem());
			assertEquals(invEstoque.getMovimentoEstoque().getTipoMovEstoque(), getSer().getTipoMovEstoque());

		} catch (Exception e) {
			// As above, an assertion failure in the try is an Error and escapes with its own
			// message; this fail reports only service exceptions.
			fail("Todos os atributos foram preenchidos, não deveria ter apresentado erro.");
		}

	}

	/**
	 * With the stock of the inventory date, the new movement starts from the stock left by the
	 * movement found on that date: 5 before it and 8 after it, counted 10, give an entry of 2
	 * whose previous stock is 8.
	 */
	public void testComplementaMovimentoDaDataPartedoEstoqueDoMovimento() {
		// The mock is created and injected here, so only this test gives the service a movement
		// stock BO.
		final MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO = mockery.mock(MovimentoEstoqueBO.class);
		service.setMovimentoEstoqueBO(movimentoEstoqueBO);
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).controlandoEstoque().constroi();
		final Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		final RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(-1L);
		final AcertoInventario acerto = new AcertoInventario();
		// DA_DATA makes the service look up the movement of the inventory date instead of using
		// the current stock.
		acerto.setEstoqueConsiderado(EstoqueConsiderado.DA_DATA);
		acerto.setDataDoInventario(DateUtil.getDataAtual());
		ItemInventario itemInv = new ItemInventario();
		itemInv.setItem(produto);
		itemInv.setRelacionamentoGrade(grade);
		itemInv.setQuantidade(BigDecimalUtil.currency(10));
		InventarioEstoque invEstoque = new InventarioEstoque();
		invEstoque.setMovimentoEstoque(new MovimentoEstoque());
		invEstoque.getMovimentoEstoque().setEstoque(10.0);
		final MovimentoEstoque movimentoDia = new MovimentoEstoque();
		movimentoDia.setEstoqueAnterior(5.0);
		movimentoDia.setEstoque(8.0);

		mockery.checking(new Expectations() {
			{
				// The stub matches these exact arguments only; a lookup with any other filial,
				// product, grade or date is an unexpected call and jMock fails it.
				allowing(movimentoEstoqueBO).buscaMovimentoDia(filial, produto, grade, acerto.getDataDoInventario());
				will(returnValue(movimentoDia));
			}
		});

		service.complementaMovimento(filial, itemInv, invEstoque, acerto);

		assertEquals(Double.valueOf(8.0), invEstoque.getMovimentoEstoque().getEstoqueAnterior());
		assertEquals(Integer.valueOf(2), invEstoque.getMovimentoEstoque().getTipoMovEstoque());
		assertEquals(Double.valueOf(2.0), invEstoque.getMovimentoEstoque().getQuantidade());
	}

	/**
	 * Wraps the single InventarioEstoque with its series map under key 1, in the shape
	 * geraInventariosSeriais takes.
	 */
	private Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> criaMapaItemEstoque(InventarioEstoque invEstoque, Map<String, SerieInventariada> mapaSerieInventariada) {
		Map<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>> mapaItemEstoque = new HashMap<Long, ChaveValor<InventarioEstoque, Map<String, SerieInventariada>>>();
		mapaItemEstoque.put(1l, new ChaveValorImpl<InventarioEstoque, Map<String, SerieInventariada>>(invEstoque, mapaSerieInventariada));
		return mapaItemEstoque;
	}

	// CRIA O ACERTO
	private AcertoInventario criaAcertoInventario() {
		// Returns a new acerto on every call, with ATUAL set and no inventory date.
		AcertoInventario acerto = new AcertoInventario();
		acerto.setEstoqueConsiderado(EstoqueConsiderado.ATUAL);
		return acerto;
	}

	/**
	 * Returns the serial captured by the serialBO.inclui stub, or null if inclui was never called.
	 */
	public Serial getSer() {
		return ser;
	}

	public void setSer(Serial ser) {
		this.ser = ser;
	}
}
