/*
 * Unit tests for ReservaEstoqueBOImpl. Each test wires a real BO to jMock mocks of its DAO,
 * ComplementoProdutoBO and AcessoService, scripts what those mocks answer, and drives one BO
 * operation: filling the origin, converting units, reprocessing, creating, writing off or deleting
 * a reserve. The private builders at the end create detached entities with fixed ids, so the same
 * product, branch, grid and user ids recur across tests. The reprocessing, creation and write-off
 * tests assert nothing. They pass if the BO finishes without an exception or a call the
 * expectations don't allow. Only the deletion test uses oneOf expectations and checks resulting
 * balances, and tearDown verifies those after every test.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.estoque.model.bo.impl.ReservaEstoqueBOImpl;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

/**
 * Classe para teste de {@link ReservaEstoqueBO}
 *
 */
public class ReservaEstoqueBOTest extends TestCase {

	/**
	 * setUp replaces this before every test, so expectations from one test never carry over to the
	 * next.
	 */
	private Mockery mockery = new Mockery();
	private ReservaEstoqueBOImpl<ReservaEstoque> bo;
	private ComplementoProdutoBO<ComplementoProduto>  complementoProdutoBO;
	private ReservaEstoqueDAO<ReservaEstoque> dao;
	
	private ReservaEstoque pojo;
	
	private AcessoService<Permissao> acessoService;

	/**
	 * The deletion test expects this value as the fifth argument of the six-argument
	 * listaMovimentosPosterior. The three-argument stubs compare their third argument against the
	 * same literal 512.
	 */
	private int NUM_REG_REPROCESSAMENTO;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		// The BO under test is real; only its collaborators are mocks, injected through the
		// setters below before any test runs.
		bo = new ReservaEstoqueBOImpl<ReservaEstoque>();
		
		complementoProdutoBO = mockery.mock(ComplementoProdutoBO.class);
		dao = mockery.mock(ReservaEstoqueDAO.class);
		acessoService = mockery.mock(AcessoService.class);
		pojo = new ReservaEstoque();
		bo.setDao(dao);
		bo.setComplementoProdutoBO(complementoProdutoBO);
		bo.setAcessoService(acessoService);
		
		NUM_REG_REPROCESSAMENTO = 512; 

	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if any oneOf expectation went uncalled; allowing and ignoring
		// expectations never fail at this point.
		mockery.assertIsSatisfied();
	}
	
	
	public void testPreencheEntidade() {
		ComplementoProduto cProduto = new ComplementoProduto();
		// The helper sets id 99 on cProduto first, so the assertions check that the BO copies that
		// id and the source class's fully qualified name into the reserve.
		preencheEntidade(cProduto, pojo);
		assertEquals(cProduto.getId(),pojo.getIdOrigem());
		assertEquals("com.ats.basico.model.pojo.itemestoque.ComplementoProduto",pojo.getEntidadeOrigem());
		
	}
	
		
	public void testCalculaQuantidade() {
		Item item = getItem();
		Unidade un = getUnidade();
		Double quantidade = 10D;

		// The expected 60 matches quantity 10 times the conversion factor 6 set in getUnidade.
		Double retorno = bo.calculaQuantidade(item, un, quantidade); 

		
		assertEquals(60D, retorno);
	}
	
	
	public void testReprocessaEstoque() {
		pojo = preenchePojoReserva(21L, DateUtil.stringParaData("12/07/2015"), 20D, TipoReserva.ENTRADA);
		// Dated before pojo and returned by buscaReservaEstoqueAnterior, so the BO receives it as
		// the reserve preceding pojo.
		final ReservaEstoque reservaAux = preenchePojoReserva(1L, DateUtil.stringParaData("11/07/2015"), 1D, TipoReserva.ENTRADA);
		
		final List<ReservaEstoque> lista = new ArrayList<>();
		lista.add(reservaAux);
		
		mockery.checking(new Expectations() {
			{
				// Matches only a call whose argument equals pojo; a call with any other reserve is
				// unexpected and fails the test.
				allowing(dao).buscaReservaEstoqueAnterior(pojo);
				will(returnValue(reservaAux));

				allowing(dao).listaMovimentosPosterior(with(any(ReservaEstoque.class)), with(any(Integer.class)), with(any(Integer.class)));
				will(MockUtil.executeFunction("Retorna lista de reservas", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						// Answers null whenever the third argument equals 512, and the one-element
						// list otherwise; the creation and write-off tests stub this overload the
						// same way.
						if (inv.getParameter(2).equals(512)) {
							return null;
						} else {
							return lista;
						}
					}
				}));
				
				
				allowing(dao).flush();
							
				allowing(dao).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
				will(returnValue(with(any(ReservaEstoque.class))));
				
				allowing(complementoProdutoBO).busca(with(any(Produto.class)),with(any(Filial.class)),with(any(RelacionamentoGrade.class)) );
				will(returnValue(with(any(ComplementoProduto.class))));
				
				
				allowing(complementoProdutoBO).inclui(with(any(ComplementoProduto.class))); 
				
				// Allowed only with an argument equal to lista, the list the stub above hands out.
				allowing(dao).atualizaReservas(lista);
				
				

			}
		});
		
		// No assertion follows: passing means reprocessaEstoque ran without an exception or a call
		// outside these expectations.
		bo.reprocessaEstoque(pojo);
		
		
	}
	
	/**
	 * Realiza um teste de criação de reserva de estoque no
	 * reservaEstoqueBo
	 */
	public void testCriaReserva(){
		final Item item = getItem();
		RelacionamentoGrade grade = getRelacionamentoGrade();
 		final Double quantidade = 2D;
 		Date dataReserva = new Date();
 		Filial filialReserva = getFilial();
 		String historico = "Teste";
 		Unidade unidade = getUnidade();
 		final Usuario user = getUsuario();
 		ReservaEstoque entidade = new ReservaEstoque();
 		entidade.setId(55L);
 		// Empty message list, handed back by dao.valida below.
 		final ListaMensagens msg = new ListaMensagens();
 		final List<ReservaEstoque> lista = new ArrayList<>();
 		mockery.checking(new Expectations() {{
 			// criaReserva may read the current user through acessoService; it gets the user with
 			// id 63.
 			allowing(acessoService).getUsuario(); will(returnValue(user));
 			allowing(dao).valida(with(any(ReservaEstoque.class)));will(returnValue(msg));
 			allowing(dao).inclui(with(any(ReservaEstoque.class)));will(returnValue(with(any(Long.class))));
 			
 			allowing(dao).buscaReservaEstoqueAnterior(with(any(ReservaEstoque.class)));	will(returnValue(with(any(ReservaEstoque.class))));
 			
 			allowing(dao).listaMovimentosPosterior(with(any(ReservaEstoque.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna lista de reservas", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					if (inv.getParameter(2).equals(512)) {
						return null;
					} else {
						return lista;
					}
				}
			}));
 			allowing(dao).atualizaReservas(lista);
 			allowing(dao).flush();
 			
 			
 			
 			
 			allowing(dao).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
 			will(returnValue(with(any(ReservaEstoque.class))));

 			
 			
 			allowing(complementoProdutoBO).busca(with(any(Produto.class)),with(any(Filial.class)),with(any(RelacionamentoGrade.class)) );
 			will(returnValue(with(any(ComplementoProduto.class))));

 			
 			allowing(complementoProdutoBO).inclui(with(any(ComplementoProduto.class)));
														
		}});
 		// Requests a reserve of 2 in the CAIXA unit (factor 6) for product 50 on branch 88 and
 		// grid 45.
 		bo.criaReserva(entidade, item, grade, quantidade, dataReserva, filialReserva, historico, unidade);
	}
	
	
	

	/**
	 * testa baixar de reserva
	 */
	public void testBaixaReserva(){
		final Item item = getItem();
		RelacionamentoGrade grade = getRelacionamentoGrade();
 		Date dataReserva = new Date();
 		Filial filial = getFilial();
 		final Usuario user = getUsuario();
 		String historico = "Teste";
 		// Outgoing reserve of 2 built through preenchePojoReserva, so it already carries defaults
 		// and an origin.
 		final ReservaEstoque reservaEstoque = preenchePojoReserva(2L, new Date(), 2D, TipoReserva.SAIDA);
 		final ListaMensagens msg = new ListaMensagens();
 		final List<ReservaEstoque> lista = new ArrayList<>(); 
 		mockery.checking(new Expectations() {{
 			allowing(acessoService).getUsuario(); will(returnValue(user));
 			allowing(dao).valida(with(any(ReservaEstoque.class)));will(returnValue(msg));
 			allowing(dao).inclui(with(any(ReservaEstoque.class)));
 			allowing(dao).buscaReservaEstoqueAnterior(with(any(ReservaEstoque.class)));	will(returnValue(with(any(ReservaEstoque.class))));
 			
 			
 			allowing(dao).listaMovimentosPosterior(with(any(ReservaEstoque.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna lista de reservas", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					if (inv.getParameter(2).equals(512)) {
						return null;
					} else {
						return lista;
					}
				}
			}));
 			allowing(dao).atualizaReservas(lista);
 			allowing(dao).flush();
 			allowing(dao).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
 			will(returnValue(with(any(ReservaEstoque.class))));
 			allowing(complementoProdutoBO).busca(with(any(Produto.class)),with(any(Filial.class)),with(any(RelacionamentoGrade.class)) );
 			will(returnValue(with(any(ComplementoProduto.class))));
 			allowing(complementoProdutoBO).inclui(with(any(ComplementoProduto.class)));
														
		}});

 		
 		
 		// Writes off 1 of the reserve's 2.
 		bo.baixaReserva(item, grade, dataReserva, filial, reservaEstoque, 1D, historico);
		
	}
	

	/**
	 * Realiza o teste do reprocessamento de estoque ao excluir uma reserva
	 */
	public void testReprocessamentoEstoqueAoExcluir(){
		final Produto produto = getItem();
		RelacionamentoGrade grade = getRelacionamentoGrade();
		Date dataReserva = DateUtil.getDataAtual();
		final Filial fil = getFilial();

		// Links grade and product both ways, and the next lines attach comp as the product's only
		// complement, with stock 3 and reserved 2.
		grade.setProduto(produto);
		produto.setRelacionamentosGrade(CollectionUtil.listOf(grade));

		final ComplementoProduto comp = criaComplemento(1l, produto, fil, grade, 3D, 2D); 
		produto.setComplementos(CollectionUtil.listOf(comp));
		
		// Incoming reserve of 2 dated today; it holds its own product, branch and grid instances
		// with the same ids 50, 88 and 45 as those above.
		final ReservaEstoque reserva = preenchePojoReserva(1L, dataReserva, 2D, TipoReserva.ENTRADA);

 		mockery.checking(new Expectations() {{
 			allowing(dao).flush();
 			// Each oneOf below must be called exactly once, with arguments equal to these, or
 			// tearDown fails.
 			oneOf(dao).buscaPeloPojo(reserva); will(returnValue(reserva));
 			// Scripts a product with no earlier reserve, no later movements and no last reserve,
 			// leaving comp as the only source of balances.
 			oneOf(dao).buscaReservaEstoqueAnterior(produto, grade, fil, dataReserva); will(returnValue(null));
			oneOf(dao).listaMovimentosPosterior(fil, produto, grade, dataReserva, NUM_REG_REPROCESSAMENTO, 0); will(returnValue( CollectionUtil.listOf() ));
			oneOf(dao).buscaUltimaReserva(produto, fil, grade); will(returnValue(null));
			oneOf(complementoProdutoBO).busca(produto, fil, grade); will(returnValue(comp));
			
			// Any deproxy call, whatever the object and class, returns reserva itself.
			allowing(dao).deproxy(with(any(Object.class)), with(any(Class.class))); will(returnValue(reserva));
			
			// ignoring allows these writes any number of times, including none. The assertions
			// below read comp itself, the same instance busca hands to the BO.
			ignoring(dao).exclui(reserva);
			ignoring(complementoProdutoBO).inclui(comp);
			ignoring(complementoProdutoBO).altera(comp);
		}});
 		
 		bo.exclui(reserva);
 		
 		// The complement starts with stock 3 and reserved 2 (passed to criaComplemento). Deleting the
 		// reserve must keep stock at 3 and bring reserved to 0.
 		assertEquals(comp.getEstoque(), 3D);
 		assertEquals(comp.getEstoqueReservado(), 0D);
	}

	/**
	 * Builds a complement holding the given stock and reserved stock; no mock is involved.
	 */
	private ComplementoProduto criaComplemento(Long id, Produto produto, Filial fil, RelacionamentoGrade grade, Double estoque, Double estoqueReservado) {
		ComplementoProduto comp = new ComplementoProduto();
		comp.setId(id);
		comp.setProduto(produto);
		comp.setFilial(fil);
		comp.setRelacionamentoGrade(grade);
		comp.setEstoque(estoque);
		comp.setEstoqueReservado(estoqueReservado);
		
		return comp;
	}

	
	/**
	 * Sets id 99 on classe before handing it to the BO, so every origin filled through this helper
	 * carries id 99.
	 */
	private void preencheEntidade(Persistent classe, ReservaEstoque pojo) {
		classe.setId(99L);
		bo.preencheEntidade(pojo, classe);
	}

	
	/**
	 * Each call builds new product, grid, branch and user instances with fixed ids, so two
	 * reserves never share instances but always share those ids.
	 */
	private ReservaEstoque preenchePojoReserva(Long id, Date Data, Double quantidade, TipoReserva tipoReserva) {
		ReservaEstoque reservaEstoque = new ReservaEstoque();
		reservaEstoque.setId(id);
		reservaEstoque.setDataReserva(Data);
		reservaEstoque.setQuantidade(quantidade);
		reservaEstoque.setItem(getItem());
		reservaEstoque.setRelacionamentoGrade(getRelacionamentoGrade());
		reservaEstoque.setFilial(getFilial());
		reservaEstoque.setUsuario(getUsuario());
		reservaEstoque.setTipoReserva(tipoReserva);
		reservaEstoque.setHistorico("INSERINDO RESERVA");
		
		// Defaults are applied before the origin, so the InicioEstoque origin with id 99 is
		// written last.
		bo.preencheDefaults(reservaEstoque);
		
		preencheEntidade(new InicioEstoque(), reservaEstoque);
		return reservaEstoque;
	}
	
	private Usuario getUsuario(){
		Usuario user = new Usuario();
		user.setId(63L);
		user.setNome("Usuario");
		return user;
	}


	private Filial getFilial() {
		Filial filial = new Filial();
		filial.setId(88L);
		filial.setCodigoFilial("001");
		return filial;
	}
	
	private RelacionamentoGrade getRelacionamentoGrade() {
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setAtivo(true);
		grade.setDescricao("Padrão");
		grade.setId(45L);
		return grade;
	}

	/**
	 * Returns a Produto, so the result serves wherever an Item or a Produto is needed; its
	 * UnidadeItem holds a blank Item rather than this product.
	 */
	private Produto getItem() {
		Produto item = new Produto();
		item.setId(50L);
		item.setCodigo("00000010");
		item.setDescricao("Produto Teste");
		item.setUnidade(getUnidadeItem());
		return item;
	}

	private UnidadeItem getUnidadeItem() {
		UnidadeItem unidadeItem = new UnidadeItem();
		unidadeItem.setId(66L);
		unidadeItem.setItem(new Item());
		unidadeItem.setUnidade(new Unidade());
		unidadeItem.getUnidade().setId(64L);
		return unidadeItem;
	}

	/**
	 * The conversion factor 6 produces the 60 expected in testCalculaQuantidade.
	 */
	private Unidade getUnidade() {
		Unidade un = new Unidade();
		un.setId(65L);
		un.setAtivo(true);
		un.setDescricao("CAIXA");
		un.setFatorConversao(6D);
		return un;
	}
	

}
