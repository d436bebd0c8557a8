/*
 * Tests TransferenciaEstoqueBOImpl by wiring it to jMock mocks and checking either a
 * ValidationException message or the state left on the objects it was given. setUp builds a fresh
 * Mockery and injects the mocks into the BO. The one real collaborator is a
 * SolicitacaoRemessaServiceImpl, whose own reservation service and remessa BO are mocks. Each test
 * registers its own expectations, sometimes adding the echo stubs from expectationsBase, calls one
 * BO method, then asserts. Private builders make new pojos with fixed ids on every call, so tests
 * never share instances.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.bo.impl.TransferenciaEstoqueBOImpl;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.dao.TransferenciaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.TransferenciaRelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.estoque.model.service.TransferenciaMovimentoEstoqueService;
import com.ats.estoque.model.service.impl.SolicitacaoRemessaServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

/**
 * Extends the JUnit 3 TestCase, so every public void method whose name starts with "test" runs,
 * with setUp called before each one.
 */
public class TransferenciaEstoqueBOTest extends TestCase {
	
	/**
	 * Recreated in every setUp, so expectations registered by one test never carry over to the
	 * next.
	 */
	private Mockery mockery;
	/**
	 * The real implementation under test; all its dependencies are the mocks below, except
	 * solicitacaoRemessaService.
	 */
	private TransferenciaEstoqueBOImpl<TransferenciaEstoque> bo;
	
	private TransferenciaEstoqueDAO<TransferenciaEstoque> dao;
	private AcessoService<Permissao> acessoService;
	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;
	private TransferenciaEstoqueOutraFilialService estoqueOutraFilialService;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	/**
	 * Used only by testValidaTransferenciaEstoqueNegativo; the only dependency set on it is
	 * complementoProdutoBO.
	 */
	private ClasseTestada transferenciaEstoqueBO;
	/**
	 * A real service, not a mock, so calls from the BO run its code and reach the mocked
	 * reservaEstoqueService and solicitacaoRemessaBO.
	 */
	private SolicitacaoRemessaServiceImpl solicitacaoRemessaService;
	private SeriaisService<TransferenciaRelacaoSerial> seriaisService;
	/**
	 * The same mock is injected as both the origin and the destination stock movement, so one
	 * expectation covers calls in either direction.
	 */
	private TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> movimentoEstoque;
	private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
	private ReservaEstoqueService reservaEstoqueService;
	private SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoDAO;
	private ProdutoBO<Produto> produtoBO;
	
	/**
	 * Suppression is needed because mockery.mock on a generic interface yields a raw type assigned
	 * to a parameterized field.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setUp() {
		mockery = new Mockery();
		
		bo = new TransferenciaEstoqueBOImpl<>();
		solicitacaoRemessaService = new SolicitacaoRemessaServiceImpl();
		
		dao = mockery.mock(TransferenciaEstoqueDAO.class);
 		acessoService = mockery.mock(AcessoService.class);
 		parametroTransferenciaEstoque = mockery.mock(ParametroTransferenciaEstoque.class);
 		estoqueOutraFilialService = mockery.mock(TransferenciaEstoqueOutraFilialService.class);
 		seriaisService = mockery.mock(SeriaisService.class);
 		complementoProdutoBO = mockery.mock(ComplementoProdutoBO.class);
 		movimentoEstoque = mockery.mock(TransferenciaMovimentoEstoqueService.class);
 		solicitacaoRemessaBO = mockery.mock(SolicitacaoRemessaBO.class);
 		reservaEstoqueService = mockery.mock(ReservaEstoqueService.class);
 		solicitacaoDAO = mockery.mock(SolicitacaoRemessaDAO.class);
 		produtoBO = mockery.mock(ProdutoBO.class);
 		
 		// The real service gets its mocks before it is handed to the BO, so no call can reach it
 		// unwired.
 		solicitacaoRemessaService.setReservaEstoqueService(reservaEstoqueService);
 		solicitacaoRemessaService.setSolicitacaoRemessaBO(solicitacaoRemessaBO);
 		
 		bo.setDao(dao);
 		bo.setAcessoService(acessoService);
 		bo.setParametroTransferenciaEstoque(parametroTransferenciaEstoque);
 		bo.setTransferenciaEstoqueOutraFilialService(estoqueOutraFilialService);
 		bo.setSolicitacaoRemessaService(solicitacaoRemessaService);
 		bo.setSeriaisService(seriaisService);
 		bo.setComplementoProdutoBO(complementoProdutoBO);
 		bo.setMovimentoEstoqueDestino(movimentoEstoque);
 		bo.setMovimentoEstoqueOrigem(movimentoEstoque);
 		bo.setProdutoBO(produtoBO);
 		
 		// A separate instance from bo, so stubs that only the negative-stock test needs stay on an
 		// object with its own dependencies.
 		transferenciaEstoqueBO = new ClasseTestada();
 		transferenciaEstoqueBO.setComplementoProdutoBO(complementoProdutoBO);
	}
	
	/**
	 * Lets produtoBO.busca and dao.buscaPeloPojo be called any number of times, each returning its
	 * first argument. The BO then works on the same instances the test holds, and assertions on
	 * them see its changes.
	 */
	public void expectationsBase(){
		mockery.checking(new Expectations() {
			{
 				((ProdutoBO)allowing(produtoBO)).busca(with(any(Produto.class)));
 				// The function returns invocation parameter 0 cast to Produto, so the lookup is an
 				// identity.
 				will(MockUtil.executeFunction("Retornando o produto", new Function<Invocation, Object>() {
					public Object apply(Invocation inv) {
						return ((Produto) inv.getParameter(0));
					}
 				}));
 				
  				((TransferenciaEstoqueDAO)allowing(dao)).buscaPeloPojo(with(any(TransferenciaEstoque.class)));
  				will(MockUtil.executeFunction("Retornando o pojo", new Function<Invocation, Object>() {
					public Object apply(Invocation inv) {
						return (TransferenciaEstoque) inv.getParameter(0);
					}
 				}));
  				
			}
		});
	}
	
	/**
	 * Gives the transfer one item with quantity 0 for product 3 and grade 68, while the stubbed
	 * other-branch request asks for 3 of the same pair. With stock 0 and negative transfer off,
	 * valida is expected to throw the "não será possível completar a operação" error.
	 */
	public void testValidaQuantidadeOutraFilial(){
		final TransferenciaEstoque pojo = getTransferenciaEstoque();
		SolicitacaoRemessa solicitacao = getSolicitacao();
		pojo.getSolicitacoes().add(solicitacao);
		
		final ListaMensagens msg = new ListaMensagens();
		final Filial filial = getFilial();
		// Returned as the days-without-acceptance limit; contaPendenciasAtrasadas is stubbed to
		// report 0 overdue pendencies for any arguments.
		final Integer max = 10;
		final List<ItemSolicitacaoTransferenciaAux> itemSolicitacaoTransferenciaAux = getItensSolicitacaoTransferenciaAux();
		final ComplementoProduto compProd = new ComplementoProduto();
		final TransferenciaEstoqueItem itemTransf = new TransferenciaEstoqueItem();
		// Stock 0 and quantity 0 for the only item, so the only gap left is 0 sent against 3
		// requested.
		compProd.setEstoque(0D);
		itemTransf.setQuantidade(0D);
		itemTransf.setGrade(getGrade());
		itemTransf.setProduto(getProduto());
		// Drops the default item (id 2, quantity 3) so that only the zero-quantity item is
		// validated.
		pojo.getItens().clear();
		pojo.getItens().add(itemTransf);
		
		mockery.checking(new Expectations() {
			{
				((TransferenciaEstoqueDAO)allowing(dao)).valida(pojo);will(returnValue(msg));
				((AcessoService)allowing(acessoService)).getFilial();will(returnValue(filial));
				// allowing permits any number of calls, including none, so the test does not fix
				// which checks valida runs.
				allowing(parametroTransferenciaEstoque).getDiasBloqueioNaoAceite();will(returnValue(max));
				((TransferenciaEstoqueDAO)allowing(dao)).contaPendenciasAtrasadas(with(any(Filial.class)), with(any(Integer.class)), with(any(Long.class)));will(returnValue(0));
				allowing(estoqueOutraFilialService).buscaItensSolicitacaoTransferencia(with(any(Filial.class)), with(any(Long.class))); will(returnValue(itemSolicitacaoTransferenciaAux));
				allowing(estoqueOutraFilialService).transferenciaVinculadaAPedido(with(any(Long.class)));will(returnValue(true));
				allowing(parametroTransferenciaEstoque).getTransfEstNegativo();will(returnValue(false));
				((ComplementoProdutoBO)allowing(complementoProdutoBO)).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));will(returnValue(compProd));
			}
		});
		
		// fail throws a JUnit assertion error, which is not a ValidationException, so the catch
		// below does not swallow it.
		try {
			bo.valida(pojo);
			fail("Não validou a quantidade divergente");
		} catch (ValidationException exception) {
			// String.matches must match the whole message, hence the leading and trailing ".*".
			// "." skips line breaks, so a message spanning several lines would not match.
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + exception.getMessage(), exception.getMessage().matches(".*portanto não será possível completar a operação.*"));
		}
	}
	
	/**
	 * The lowercase "v" after "test" still lets JUnit 3 pick the method up. The DAO reports the
	 * transfer as tied to a goods dispatch, and a ValidationException is expected.
	 */
	@SuppressWarnings("unchecked")
	public void testvalidaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(){
		final TransferenciaEstoque pojo = getTransferenciaEstoque();
		mockery.checking(new Expectations() {
			{
				((TransferenciaEstoqueDAO)allowing(dao)).pertenteDespachoMercadoria(pojo);will(returnValue(true));
			}
		});
		
		try {
			bo.validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
			fail("Não validou a transferência vinculada ao despacho.");
		} catch (ValidationException exception) {
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + exception.getMessage(), exception.getMessage().matches(".*que esse registro está vinculado a um Despacho de Mercadoria.*"));
		}
	}
	
	/**
	 * The transfer is stubbed as linked to a billed order. oneOf makes a second call an unexpected
	 * invocation, and exclui must reject the transfer with the PDV-origin message.
	 */
	public void testValidaVinculoPedido(){
		final TransferenciaEstoque transferencia = getTransferenciaEstoque();
		mockery.checking(new Expectations() {
			{
				oneOf(estoqueOutraFilialService).isTransferenciaVinculadaAPedidoFaturado(with(any(Long.class)));will(returnValue(true));
			}
		});
		
		try {
			bo.exclui(transferencia);
			fail("Não ocorreu erro de validação conforme o esperado.");
		} catch (ValidationException v) {
			realizaMatches(v.getMessage(), ".*que a origem da transferência de estoque é proveniente do PDV.*");
		}
	}
	
	/**
	 * The billed-order check returns false and the dispatch check returns true, each at most once.
	 * exclui must then fail with the dispatch message.
	 */
	public void testValidaVinculoDespacho(){
		final TransferenciaEstoque transferencia = getTransferenciaEstoque();
		mockery.checking(new Expectations() {
			{
				oneOf(estoqueOutraFilialService).isTransferenciaVinculadaAPedidoFaturado(with(any(Long.class)));will(returnValue(false));
				((TransferenciaEstoqueDAO)oneOf(dao)).pertenteDespachoMercadoria(transferencia);will(returnValue(true));
			}
		});

		try {
			bo.exclui(transferencia);
			fail("Não ocorreu erro de validação conforme o esperado.");
		} catch (ValidationException v) {
			realizaMatches(v.getMessage(), ".*que esse registro está vinculado a um Despacho de Mercadoria e não é possível.*");
		}
	}
	
	/**
	 * Runs the check through ClasseTestada with stock 0 against a converted quantity of 10 and 0
	 * from repeated items. The method adds to msg instead of throwing, so
	 * ValidationUtil.trataMensagens turns the collected messages into the exception being checked.
	 */
	@SuppressWarnings("unchecked")
	public void testValidaTransferenciaEstoqueNegativo(){
		final TransferenciaEstoqueItem itemTransf = new TransferenciaEstoqueItem();
		// An empty Filial is enough because the stub accepts any Filial, product and grade.
		final Filial filialOrigem = new Filial();
		final ListaMensagens msg = new ListaMensagens();
		final ComplementoProduto compProd = new ComplementoProduto();
		compProd.setEstoque(0D);
		itemTransf.setQuantidade(10D); 
		itemTransf.setQuantidadeConvertida(10D); 
		itemTransf.setProduto(new Produto());
		
		mockery.checking(new Expectations() {
			{
				((ComplementoProdutoBO)allowing(complementoProdutoBO)).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));will(returnValue(compProd));
			}
		});
		
		transferenciaEstoqueBO.validaTransferenciaEstoqueNegativo(itemTransf, filialOrigem, msg, 0D);
		// catch (Exception) does not catch fail's assertion error, which is an Error, so a missing
		// validation message still fails the test.
		try {
			ValidationUtil.trataMensagens(msg);
			fail("A validação não deu erro.");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("não possui estoque suficiente para essa operação"));
		}
	}
	
	/**
	 * Covers a successful exclusion of a transfer linked both ways to one remessa request. Every
	 * collaborator call is permitted, and afterwards the transfer must be CANCELADA with no
	 * requests and the request must have no transfer.
	 */
	@SuppressWarnings("unchecked")
	public void testExclusaoSolicitacaoRemessa(){
		final TransferenciaEstoque transferencia = getTransferenciaEstoque();
		// acessoService.getFilial returns this origin branch (id 5), so the current branch and the
		// origin are the same object.
		final Filial filial = transferencia.getFilialOrigem();
		final SolicitacaoRemessa solicitacao = getSolicitacao();
		
		// Replaces the empty set with a set holding the request. The next line re-points the
		// request, whose builder had linked it to a different TransferenciaEstoque instance.
		transferencia.setSolicitacoes(CollectionUtil.setOf(solicitacao));
		solicitacao.setTransferencia(transferencia);
		
		// Echo stubs so any DAO reload returns this same transferencia, letting the final
		// assertions see the BO's changes.
		expectationsBase();
		
		mockery.checking(new Expectations() {
			{
				// para exclusão
				allowing(estoqueOutraFilialService).transferenciaVinculadaAPedido(with(any(Long.class)));will(returnValue(false));
				// Both pedido checks return false, so neither pedido branch is expected to stop
				// the exclusion.
				allowing(estoqueOutraFilialService).isTransferenciaVinculadaAPedidoFaturado(with(any(Long.class)));will(returnValue(false));
				((TransferenciaEstoqueDAO)oneOf(dao)).pertenteDespachoMercadoria(transferencia);will(returnValue(false));
				((TransferenciaEstoqueDAO)ignoring(dao)).flush();
				((TransferenciaEstoqueDAO)ignoring(dao)).altera(with(any(TransferenciaEstoque.class)));
				((TransferenciaEstoqueDAO)ignoring(dao)).altera(with(any(TransferenciaEstoque.class)));
				((TransferenciaEstoqueDAO)allowing(dao)).valida(with(any(TransferenciaEstoque.class)));will(returnValue(new ListaMensagens()));
				// ignoring accepts any call to any method of the mock and returns the default
				// result for its return type.
				ignoring(seriaisService);
				((TransferenciaMovimentoEstoqueService)ignoring(movimentoEstoque)).apagaEstoque(with(any(TransferenciaEstoqueItem.class)));
				((SolicitacaoRemessaBO)ignoring(solicitacaoRemessaBO)).alteraManual(with(any(SolicitacaoRemessa.class)));
				
				// para atualiza status anteriores a exclusão
				((SolicitacaoRemessaBO)ignoring(solicitacaoRemessaBO)).exclui(with(any(SolicitacaoRemessa.class)));
				((SolicitacaoRemessaBO)ignoring(solicitacaoRemessaBO)).alteraManual(with(any(SolicitacaoRemessa.class)));
				((SolicitacaoRemessaBO)ignoring(solicitacaoRemessaBO)).executaFlush();
				// Only flush on the reservation service is permitted; any other call to it fails
				// the test as unexpected.
				ignoring(reservaEstoqueService).flush();
				
				// verifica se a solicitação contém despacho
				((SolicitacaoRemessaBO)oneOf(solicitacaoRemessaBO)).contemDespacho(with(any(SolicitacaoRemessa.class)));will(returnValue(false));
				((AcessoService)allowing(acessoService)).getFilial(); will(returnValue(filial));
			}
		});

		// No exception is expected here; a ValidationException would fail the test.
		bo.exclui(transferencia);
		
		assertEquals(transferencia.getStatusTransferencia(), StatusTransferencia.CANCELADA);
		// Accepts the request collection being set to null or just emptied.
		assertTrue(transferencia.getSolicitacoes() == null || NullUtil.isEmpty(transferencia.getSolicitacoes()));
		assertEquals(solicitacao.getTransferencia(), null);
	}
	
	/**
	 * The pattern must match the whole message, as with String.matches above; the actual message
	 * is shown on failure.
	 */
	private void realizaMatches(String msg, String msgEsperada){
		assertTrue("Não deu a mensagem de erro esperada. Deu: " + msg, msg.matches(msgEsperada));
	}
	
	/**
	 * One request line: remessa item 1, branch 5, product 3, grade 68, quantity 3. These match the
	 * transfer item's product and grade, so the quantities can be compared.
	 */
	private List<ItemSolicitacaoTransferenciaAux> getItensSolicitacaoTransferenciaAux(){
		List<ItemSolicitacaoTransferenciaAux> itens = new ArrayList<ItemSolicitacaoTransferenciaAux> ();
		ItemSolicitacaoTransferenciaAux it = new ItemSolicitacaoTransferenciaAux();
		it.setSolicitacaoRemessaItemId(1L);
		it.setFilial(getFilial());
		it.setGrade(getGrade());
		it.setItem(getProduto());
		it.setQuantidade(BigDecimalUtil.quantity(3D));
		itens.add(it);
		return itens;
	}
	
	/**
	 * Uses branch id 8 and code "001", different from getFilial's 5 and "002". The request date is
	 * 10 days before now, and it links to a newly built transfer unless the caller resets it.
	 */
	private SolicitacaoRemessa getSolicitacao(){
		SolicitacaoRemessa solicitacaoRemessa = new SolicitacaoRemessa();
		Filial filial = new Filial();
		filial.setId(8L);
		filial.setCodigoFilial("001");
 		solicitacaoRemessa.setFilialOrigem(filial);
		solicitacaoRemessa.setId(8L);
		solicitacaoRemessa.setDataSolicitacao(DateUtil.decrementaDia(new Date(), 10));
		solicitacaoRemessa.setUsuario(new Usuario());
		solicitacaoRemessa.setTransferencia(getTransferenciaEstoque());
		return solicitacaoRemessa;
	}
	
	/**
	 * Builds a new open transfer (id 1) from branch 5 to a branch filled by PessoaBuilder, with
	 * one item. The request set is an empty mutable HashSet so tests can add to it.
	 */
	private TransferenciaEstoque getTransferenciaEstoque(){
		TransferenciaEstoque pojo = new TransferenciaEstoque();
		pojo.setId(1L);
		pojo.setDataTransferencia(new Date());
		Filial filial = getFilial();
		pojo.setFilialOrigem(filial);
		pojo.setFilialDestino(criaFilial());
		pojo.setStatusTransferencia(StatusTransferencia.ABERTA);
		pojo.setUsuarioOrigem(new Usuario());
		pojo.setItens(getItensTransferencia());
		pojo.setSolicitacoes(new HashSet<SolicitacaoRemessa>());
		return pojo;
	}
	
	/**
	 * Each call makes a new Filial with the same id 5, so tests that compare by identity must
	 * reuse one instance.
	 */
	private Filial getFilial(){
		Filial filial = new Filial();
		filial.setId(5L);
		filial.setCodigoFilial("002");
		return filial;
	}
	
	private Filial criaFilial() {
		return PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
	}
	
	/**
	 * One item, id 2, with quantity 3, product 3 and grade 68; no converted quantity is set.
	 */
	private Collection<TransferenciaEstoqueItem> getItensTransferencia(){
		Collection<TransferenciaEstoqueItem> itens = new ArrayList<TransferenciaEstoqueItem>();
		TransferenciaEstoqueItem item = new TransferenciaEstoqueItem();
		item.setId(2L);
		item.setQuantidade(3D);
		item.setProduto(getProduto());
		item.setGrade(getGrade());
		itens.add(item);
		return itens;
	}
	
	/**
	 * Grade 68 priced at 50 with an empty sub-grade list; it holds its own new Produto built by
	 * getProduto.
	 */
	private RelacionamentoGrade getGrade(){
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(68L);
		grade.setAtivo(true);
		grade.setDescricao("TESTE");
		grade.setPreco(50D);
		grade.setProduto(getProduto());
		grade.setGrades(new ArrayList<>());
		return grade;
	}

	/**
	 * usaSerial false, so these products are not marked as tracked by serial number.
	 */
	private Produto getProduto(){
		Produto produto = new Produto();
		produto.setId(3L);
		produto.setAtivo(true);
		produto.setCodigo("0000001");
		produto.setDescricao("TESTE");
		produto.setUsaSerial(false);
		return produto;
	}	
	
	@SuppressWarnings("unused")
	private ReservaEstoque criaReserva(Long id, Date data, String entidade, Filial filial, Long idOrigem, Item item, RelacionamentoGrade grade, Double qtde, Double reservaAnterior,  
			TipoReserva tipo, Double totalReservado, Usuario usuario) {
		ReservaEstoque reserva = new ReservaEstoque();
		reserva.setId(id);
		reserva.setDataReserva(data);
		reserva.setEntidadeOrigem(entidade);
		reserva.setFilial(filial);
		reserva.setHistorico("TESTE");
		reserva.setIdOrigem(idOrigem);
		reserva.setItem(item);
		reserva.setRelacionamentoGrade(grade);
		reserva.setQuantidade(qtde);
		reserva.setReservaAnterior(reservaAnterior);
		reserva.setTipoReserva(tipo);
		reserva.setTotalReservado(totalReservado);
		reserva.setUsuario(usuario);
		return reserva;
	}
	
	/**
	 * The public override only delegates to super, which makes the method callable from this test
	 * package on ClasseTestada.
	 */
	private static class ClasseTestada extends TransferenciaEstoqueBOImpl<TransferenciaEstoque> {
		
		@Override
		public void validaTransferenciaEstoqueNegativo(
				TransferenciaEstoqueItem itemTransf, Filial filialOrigem, ListaMensagens msg, Double qtdeOutrosItensRepetidos) {
			super.validaTransferenciaEstoqueNegativo(itemTransf, filialOrigem, msg, qtdeOutrosItensRepetidos);
		}
	}
}
