/*
 * Tests the dispatch service end to end: it builds dispatches from request item ids, generates
 * their stock transfers, undoes a dispatch and checks serial numbers during a full dispatch. A
 * real DespachoMercadoriaBOImpl is handed to the service subclass. jMock mocks stand in for the
 * DAO, the access service, the code generator and the other collaborators, so business logic in
 * both layers runs while writes are stubbed out. Each test first calls addExpectationBase for the
 * shared stubs, then adds its own expectations, drives the service and checks the result with the
 * valida* assertion helpers. Fixture builders take ids from per-instance counters, so the first
 * request built in a test gets id 1 and items 1 and 2.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.bo.impl.DespachoMercadoriaBOImpl;
import com.ats.estoque.model.dao.DespachoMercadoriaDAO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusDespachoItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.SolicitacaoRemessaService;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.estoque.model.service.impl.DespachoMercadoriaServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.apache.commons.collections.IteratorUtils;
import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

/**
 * JUnit 3 test case. JUnit builds a fresh instance for each test method, so the id counters, the
 * fixtures and the mock context all restart with every test.
 */
public class DespachoMercadoriaServiceImplTest extends TestCase  {
	/**
	 * jMock context rebuilt in setUp. Expectations added through separate checking blocks
	 * accumulate for the whole test, so the per-test blocks add to the base stubs rather than
	 * replacing them.
	 */
	private Mockery mock;
	private ClasseTestada classeTestada;
	/**
	 * Real business object, not a mock, so its own dispatch logic runs. Only the collaborators set
	 * on it in setUp are mocks.
	 */
	private DespachoMercadoriaBOImpl<DespachoMercadoria> despachoMercadoriaBO;
	private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
	private AcessoService<Permissao> acessoService;
	private ReservaEstoqueService reservaEstoqueService;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
	private SolicitacaoRemessaService solicitacaoRemessaService;
	private TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService;
	/**
	 * Mocked under an explicit name. addExpectationBase stubs it to return 1 on every call.
	 */
	private GeradorNumerico geradorCodigoDespachoMercadoria;
	private DespachoMercadoriaDAO<DespachoMercadoria> despachoDAO;
	private Usuario usuarioLogado;
	private Filial filialLogada;
	/**
	 * Counters for fixture ids. Each builder reads its counter and then increments it, so ids run
	 * 1, 2, 3 in build order within one test. usuarioId is already 2 when a test body starts,
	 * because setUp builds the logged user first.
	 */
	private Long usuarioId = 1L;
	private Long solicitacaoRemessaId = 1L;
	private Long solicitacaoRemessaItemId = 1L;
	private Long gradeId = 1L;
	private Long itemId = 1L;
	private Long reservaId = 1L;
	
	/**
	 * Logger used for debug output whenever a test catches a ValidationException.
	 */
	private static final Logger logger = Logger.getLogger(ClasseTestada.class);
	
	/**
	 * Creates the mocks and wires them into both the service subclass and the real BO. It then
	 * builds the logged user and branch that the acessoService stubs return.
	 */
	@Override
	protected void setUp() throws Exception {
		mock = new Mockery();
		
		despachoMercadoriaBO = new DespachoMercadoriaBOImpl<>();
		
		// Unchecked casts, because a mock of a generic interface is created from its raw class.
		solicitacaoRemessaBO = (SolicitacaoRemessaBO<SolicitacaoRemessa>) mock.mock(SolicitacaoRemessaBO.class);
		acessoService = (AcessoService<Permissao>) mock.mock(AcessoService.class);
		reservaEstoqueService = mock.mock(ReservaEstoqueService.class);
		transferenciaEstoqueBO = (TransferenciaEstoqueBO<TransferenciaEstoque>) mock.mock(TransferenciaEstoqueBO.class);
		solicitacaoRemessaService = mock.mock(SolicitacaoRemessaService.class);
		transferenciaEstoqueOutraFilialService = mock.mock(TransferenciaEstoqueOutraFilialService.class);
		// The only GeradorNumerico mock. It is given a fixed name, which jMock uses in its failure
		// messages.
		geradorCodigoDespachoMercadoria = mock.mock(GeradorNumerico.class, "geradorCodigoDespachoMercadoria");
		despachoDAO = (DespachoMercadoriaDAO<DespachoMercadoria>) mock.mock(DespachoMercadoriaDAO.class);
		
		classeTestada = new ClasseTestada();
		classeTestada.setAcessoService(acessoService);
		classeTestada.setDespachoMercadoriaBO(despachoMercadoriaBO);
		classeTestada.setReservaEstoqueService(reservaEstoqueService);
		classeTestada.setSolicitacaoRemessaBO(solicitacaoRemessaBO);
		classeTestada.setSolicitacaoRemessaService(solicitacaoRemessaService);
		classeTestada.setTransferenciaEstoqueBO(transferenciaEstoqueBO);
		classeTestada.setTransferenciaEstoqueOutraFilialService(transferenciaEstoqueOutraFilialService);
		
		// The BO receives the same acessoService mock as the service, so both layers see the same
		// logged user and branch.
		despachoMercadoriaBO.setAcessoService(acessoService);
		despachoMercadoriaBO.setGeradorCodigoDespachoMercadoria(geradorCodigoDespachoMercadoria);
		despachoMercadoriaBO.setDao(despachoDAO);
		
		usuarioLogado = criaUsuario();
		filialLogada = criaFilial();
		
		super.setUp();
	}
	
	/**
	 * Stubs shared by every test. The access service returns the logged user and branch, DAO
	 * validation returns an empty ListaMensagens, and the code generator returns 1. Writes and
	 * flushes are accepted and ignored, and the two lookup methods echo back the object they
	 * receive. allowing and ignoring match any number of calls, including none, so a test that
	 * never reaches these calls still passes.
	 */
	private void addExpectationBase(){
		mock.checking(new Expectations() {{
			allowing(acessoService).getUsuario();
			will(returnValue(usuarioLogado));
			
			allowing(acessoService).getFilial();
			will(returnValue(filialLogada));
			
			allowing(despachoDAO).valida(with(any(DespachoMercadoria.class)));
			will(returnValue(new ListaMensagens()));
			
			// Every generated dispatch code is therefore 1. The assertions only check that the
			// code is not null.
			allowing(geradorCodigoDespachoMercadoria).proximo();
			will(returnValue(1L));
			
			// ignoring accepts the call any number of times and does nothing else. No dispatch,
			// request or transfer is really saved, and no id is assigned to the object passed in.
			ignoring(despachoDAO).inclui(with(any(DespachoMercadoria.class)));
			ignoring(despachoDAO).altera(with(any(DespachoMercadoria.class)));
			ignoring(solicitacaoRemessaBO).alteraManual(with(any(SolicitacaoRemessa.class)));
			ignoring(solicitacaoRemessaBO).executaFlush();
			ignoring(despachoDAO).flush();
			
			ignoring(transferenciaEstoqueBO).inclui(with(any(TransferenciaEstoque.class)));
			ignoring(transferenciaEstoqueBO).confirmarOrigem(with(any(TransferenciaEstoque.class)), with(any(Boolean.class)));
			ignoring(transferenciaEstoqueBO).confirmarDestino(with(any(TransferenciaEstoque.class)));
			ignoring(transferenciaEstoqueBO).flush();
			ignoring(transferenciaEstoqueBO).desanexa(with(any(TransferenciaEstoque.class)));
			ignoring(transferenciaEstoqueBO).alteracaoDireta(with(any(TransferenciaEstoque.class)));
			
			// Echo stub: the lookup returns its own argument. The code under test therefore keeps
			// working on the in-memory instance it built, and changes made before the lookup stay
			// visible.
			allowing(despachoDAO).buscaPeloPojo(with(any(DespachoMercadoria.class)));
			will(MockUtil.executeFunction("Retorna o despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					DespachoMercadoria despacho = (DespachoMercadoria) inv.getParameter(0);
					return despacho;
				}
			}));
			
			// Same echo behaviour for transfer lookups: the transfer passed in is the one
			// returned.
			allowing(transferenciaEstoqueBO).busca(with(any(TransferenciaEstoque.class)));
			will(MockUtil.executeFunction("Retorna a transferência de estoque.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					TransferenciaEstoque transferencia = (TransferenciaEstoque) inv.getParameter(0);
					return transferencia;
				}
			}));
		}});
	}
	
	/**
	 * Creates dispatches from request items 1 and 2. It checks each one for header fields, the
	 * logged branch and user, and two items linked to their dispatch and request items. Transfer
	 * links are not checked, because this test never generates a transfer.
	 */
	public void testCriacaoDespacho(){
		final List<Long> idsSolicitacaoRemessaItem = idsSolicitacaoRemessaItem();
		final List<SolicitacaoRemessaItem> solicitacoesItens = retornaItens(); 
		this.addExpectationBase();
		
		mock.checking(new Expectations() {{
			// one: retornaItens must be called exactly once, with an argument equal to this list.
			// A second call would be an unexpected invocation.
			one(solicitacaoRemessaBO).retornaItens(idsSolicitacaoRemessaItem);
			will(returnValue(solicitacoesItens));
		}});
		
		List<DespachoMercadoria> despachos = classeTestada.criaDespachoMercadoria(idsSolicitacaoRemessaItem);
		this.validaCamposDespachosMercadoria(despachos, false);
	}
	
	/**
	 * Creates the dispatches, generates a transfer for each and checks the dispatch and its
	 * transfer link. For the first transfer it also checks the branches, an item count of 2, one
	 * linked request, status ABERTA and the logged user as origin user.
	 */
	public void testGeraTransferencias(){
		final List<Long> idsSolicitacaoRemessaItem = idsSolicitacaoRemessaItem();
		final List<SolicitacaoRemessaItem> solicitacoesItens = retornaItens(); 
		// All fixture items belong to one request, so the first item's request stands for all of
		// them.
		SolicitacaoRemessa solicitacaoRemessa = CollectionUtil.primeiro(solicitacoesItens).getSolicitacaoRemessa();
		this.addExpectationBase();
		
		mock.checking(new Expectations() {{
			one(solicitacaoRemessaBO).retornaItens(idsSolicitacaoRemessaItem);
			will(returnValue(solicitacoesItens));
			
			// The count stubs return 2 and 0. The value 2 equals the number of request items the
			// fixture returns.
			one(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(2L));
			
			one(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			// Page-query stub that ignores its two paging arguments and returns every fixture item
			// in a single page built by PaginatorUtil.
			one(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.asList(solicitacoesItens));
				}
			}));
		}});
		
		List<DespachoMercadoria> despachos = classeTestada.criaDespachoMercadoria(idsSolicitacaoRemessaItem);
		
		for (DespachoMercadoria despacho : despachos) {
			classeTestada.geraTransferenciaEstoque(despacho);
			
			// Only the first transfer of the dispatch is checked.
			TransferenciaEstoque transferencia = CollectionUtil.primeiro(despacho.getTransferencias());
			
			// true here, because after transfer generation each request item must carry a transfer
			// item.
			this.validaCamposDespachoMercadoria(despacho, true);
			this.validaNotNullTransferenciaDespachoMercadoria(despacho);
			this.validaCamposTransferencia(transferencia, solicitacaoRemessa);
		}
	}
	
	/**
	 * Undoing a dispatch whose transfer status lookup answers CONFIRMADA_DESTINO must raise a
	 * ValidationException.
	 */
	public void testValidaStatusTransferenciaConfirmacaoDestino(){
		final List<Long> idsSolicitacaoRemessaItem = idsSolicitacaoRemessaItem();
		final List<SolicitacaoRemessaItem> solicitacoesItens = retornaItens(); 
		SolicitacaoRemessa solicitacaoRemessa = CollectionUtil.primeiro(solicitacoesItens).getSolicitacaoRemessa();
		this.addExpectationBase();
		
		mock.checking(new Expectations() {{
			// This stub matches only the exact arguments (1L, 1L, 1), and jMock rejects calls with
			// any other arguments as unexpected. one also limits it to a single call across the
			// loop below.
			one(despachoDAO).getStatusTransferencia(with(1L), with(1L), with(1));
			will(returnValue(StatusTransferencia.CONFIRMADA_DESTINO));
			
			one(solicitacaoRemessaBO).retornaItens(idsSolicitacaoRemessaItem);
			will(returnValue(solicitacoesItens));
			
			one(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(2L));
			
			one(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			one(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.asList(solicitacoesItens));
				}
			}));
		}});
		
		List<DespachoMercadoria> despachos = classeTestada.criaDespachoMercadoria(idsSolicitacaoRemessaItem);
		for (DespachoMercadoria despacho : despachos) {
			classeTestada.geraTransferenciaEstoque(despacho);
			
			DespachoMercadoriaMestre mestre = criaDespachoMercadoriaMestre(despacho);
			// Overwrites the request item ids on detail rows 0 and 1, which follow the dispatch's
			// item iteration order. The mestre needs at least two details, or get(1) throws
			// IndexOutOfBoundsException.
			mestre.getDetalhes().get(0).setIdSolicitacaoRemessaItem(1L);
			mestre.getDetalhes().get(1).setIdSolicitacaoRemessaItem(2L);
			
			// fail inside the try raises AssertionFailedError, which the ValidationException catch
			// does not take. A missing validation therefore fails the test.
			try {
				classeTestada.desfazerDespacho(mestre);
				fail("Não realizou a validação do status da transferência necessaria.");
			}catch (ValidationException v) {
				logger.debug("Erro de validação conforme esperado", v);
			}
		}
	}
	
	/**
	 * Same flow as the previous test, but the detail ids are moved to 3 and 4 and the status stub
	 * is keyed on 3L. A ValidationException is again required from desfazerDespacho.
	 */
	public void testValidaStatusTransferenciaEmAberto(){
		final List<Long> idsSolicitacaoRemessaItem = idsSolicitacaoRemessaItem();
		final List<SolicitacaoRemessaItem> solicitacoesItens = retornaItens(); 
		SolicitacaoRemessa solicitacaoRemessa = CollectionUtil.primeiro(solicitacoesItens).getSolicitacaoRemessa();
		this.addExpectationBase();
		
		mock.checking(new Expectations() {{
			// Returns CONFIRMADA_DESTINO only for the exact arguments (3L, 1L, 1).
			one(despachoDAO).getStatusTransferencia(with(3L), with(1L), with(1));
			will(returnValue(StatusTransferencia.CONFIRMADA_DESTINO));
			
			one(solicitacaoRemessaBO).retornaItens(idsSolicitacaoRemessaItem);
			will(returnValue(solicitacoesItens));
			
			one(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(2L));
			
			one(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			one(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.asList(solicitacoesItens));
				}
			}));
		}});
		
		List<DespachoMercadoria> despachos = classeTestada.criaDespachoMercadoria(idsSolicitacaoRemessaItem);
		for (DespachoMercadoria despacho : despachos) {
			classeTestada.geraTransferenciaEstoque(despacho);
			
			DespachoMercadoriaMestre mestre = criaDespachoMercadoriaMestre(despacho);
			mestre.getDetalhes().get(0).setIdSolicitacaoRemessaItem(3L);
			mestre.getDetalhes().get(1).setIdSolicitacaoRemessaItem(4L);
			
			try {
				classeTestada.desfazerDespacho(mestre);
				fail("Não realizou a validação do status da transferência necessaria.");
			}catch (ValidationException v) {
				logger.debug("Erro de validação conforme esperado", v);
			}
		}
	}
	
	/**
	 * Undoes a dispatch whose transfer was confirmed at origin only. Afterwards the dispatch must
	 * keep its header fields, have a null transfer collection and no item linked to a request
	 * item.
	 */
	public void testDesfazerDespacho(){
		final List<Long> idsSolicitacaoRemessaItem = idsSolicitacaoRemessaItem();
		final List<SolicitacaoRemessaItem> solicitacoesItens = retornaItens(); 
		SolicitacaoRemessa solicitacaoRemessa = CollectionUtil.primeiro(solicitacoesItens).getSolicitacaoRemessa();
		this.addExpectationBase();
		
		mock.checking(new Expectations() {{
			one(solicitacaoRemessaBO).retornaItens(idsSolicitacaoRemessaItem);
			will(returnValue(solicitacoesItens));
			
			one(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(2L));
			
			one(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			one(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.asList(solicitacoesItens));
				}
			}));
		}});
		
		List<DespachoMercadoria> despachos = classeTestada.criaDespachoMercadoria(idsSolicitacaoRemessaItem);
		
		/* Seleciona o despacho. */
		final DespachoMercadoria despacho = despachos.iterator().next();
		// The ignored inclui mock assigns no id, so the test sets id 1 itself.
		// criaDespachoMercadoriaMestre copies this id into the mestre.
		despacho.setId(1L);
		
		/* Cria a transferencia. */
		classeTestada.geraTransferenciaEstoque(despacho);
		// Gives the transfer items the ids of their request items (1 and 2), so criaMapChaveValor
		// below gets distinct keys. With null ids both entries would share the null key, and the
		// second would overwrite the first.
		preencheIdTransferenciaEstoque(despacho);
		final TransferenciaEstoque transferencia = CollectionUtil.primeiro(despacho.getTransferencias());
		transferencia.setId(1L);
		// CONFIRMADA_ORIGEM matches the status the getStatusTransferencia stub returns below.
		transferencia.setStatusTransferencia(StatusTransferencia.CONFIRMADA_ORIGEM);
		
		DespachoMercadoriaMestre mestre = criaDespachoMercadoriaMestre(despacho);
		
		// Must run after geraTransferenciaEstoque and preencheIdTransferenciaEstoque. It reads
		// each request item's transfer item and its id, which the fixture builders leave unset.
		final Map<Long, ChaveValorImpl<SolicitacaoRemessa, SolicitacaoRemessaItem>> mapChaveValor = criaMapChaveValor(solicitacaoRemessa);
		
		mock.checking(new Expectations() {{
			// The status and transfer lookups accept any arguments, but each must happen exactly
			// once.
			one(despachoDAO).getStatusTransferencia(with(any(Long.class)), with(any(Long.class)), with(any(Integer.class)));
			will(returnValue(StatusTransferencia.CONFIRMADA_ORIGEM));
			
			one(despachoDAO).buscaTransferencia(with(any(Long.class)), with(any(Long.class)), with(any(Integer.class)));
			will(returnValue(transferencia));
			
			one(despachoDAO).buscaPeloDespachoMercadoriaItemId(with(any(Long.class)));
			will(returnValue(despacho));
			
			// Must be called once, with an argument equal to this transfer instance. No return
			// value is stubbed.
			one(transferenciaEstoqueBO).alteraTransferenciaEstoqueDespachada(transferencia);
			
			allowing(transferenciaEstoqueOutraFilialService).transferenciaVinculadaAPedido(with(any(Long.class)));
			will(returnValue(false));
			
			// Resolves a transfer item to its (request, request item) pair through the map built
			// above, keyed by transfer item id. An unknown id yields null.
			allowing(despachoDAO).buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(with(any(TransferenciaEstoqueItem.class)));
			will(MockUtil.executeFunction("Retorna dados.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					TransferenciaEstoqueItem transfItem = (TransferenciaEstoqueItem) inv.getParameter(0);
					return mapChaveValor.get(transfItem.getId());
				}
			}));
			
			// deproxy always returns the dispatch, whatever object and class it receives.
			allowing(despachoDAO).deproxy(with(any(Persistent.class)), with(any(Class.class)));
			will(returnValue(despacho));
			
			// Looks a request item up by id in the fixture list and returns null when none
			// matches.
			allowing(solicitacaoRemessaBO).buscaSolicitacaoItemPeloId(with(any(Long.class)));
			will(MockUtil.executeFunction("Retorna a solicitação item pelo id.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					Long id = (Long) inv.getParameter(0);
					for (SolicitacaoRemessaItem s : solicitacoesItens){
						if (NullUtil.longNotNull(s.getId()) == id){
							return s;
						}
					}
					return null;
				}
			}));
					
			// Deletes and the rebuilding of request reservations are accepted and do nothing.
			ignoring(despachoDAO).exclui(with(any(DespachoMercadoria.class)));
			ignoring(solicitacaoRemessaService).criaReservaSolicitacoes(with(any(SolicitacaoRemessa.class)), with(any(List.class)));
			ignoring(transferenciaEstoqueBO).exclui(with(any(TransferenciaEstoque.class)));
		}});
		
		// Both catches rethrow the same exception type, so any validation error or failed
		// assertion still fails the test.
		try {
			classeTestada.desfazerDespacho(mestre);
			
			this.validaCamposNotNullDespachoMercadoria(despacho);
			this.validaCamposNullDespachoMercadoria(despacho);
			for (DespachoMercadoriaItem despachoItem : despacho.getItens()){
				assertNull(despachoItem.getSolicitacaoRemessaItem());
			}
		}catch (ValidationException v) {
			throw new ValidationException(v);
		}catch (AssertionFailedError e) {
			throw new AssertionFailedError(e.getMessage());
		}
	}
	
	/**
	 * Runs the full dispatch for request items 1 and 2. The test passes as long as no
	 * ValidationException escapes. The stubs use allowing, so the service may repeat these lookups
	 * any number of times.
	 */
	public void testDespachaMercadoriaSolicitacaoAvulsa(){
		final List<Long> idsSolicitacaoRemessaItem = idsSolicitacaoRemessaItem();
		final List<SolicitacaoRemessaItem> solicitacoesItens = retornaItens();
		this.addExpectationBase();
		
		mock.checking(new Expectations() {{
			allowing(solicitacaoRemessaBO).retornaItens(idsSolicitacaoRemessaItem);
			will(returnValue(solicitacoesItens));
			
			allowing(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(2L));
			
			allowing(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			allowing(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.asList(solicitacoesItens));
				}
			}));
			
			// baixaReserva stub. Instead of touching stock, it marks the reservation of every item
			// in the dispatch it receives as SAIDA and returns null.
			allowing(reservaEstoqueService).baixaReserva(with(any(Item.class)), with(any(RelacionamentoGrade.class)),
					with(any(Date.class)), with(any(Filial.class)),	with(any(DespachoMercadoria.class)), 
					with(any(Double.class)), with(any(String.class)));
			will(MockUtil.executeFunction("Realiza a baixa da reserva das solicitações item vinculadas ao despacho", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					// Index 4 is the fifth parameter of baixaReserva, which is the dispatch in the
					// matcher list above.
					DespachoMercadoria despacho = (DespachoMercadoria) inv.getParameter(4);
					for (DespachoMercadoriaItem despachoItem : despacho.getItens()){
						ReservaEstoque reserva = despachoItem.getSolicitacaoRemessaItem().getReserva();
						reserva.setTipoReserva(TipoReserva.SAIDA);
					}
					return null;
				}
			}));
		}});
		
		// A ValidationException fails the test; assertion failures are rethrown.
		try {
			classeTestada.despachaMercadoria(idsSolicitacaoRemessaItem);
		}catch (ValidationException e) {
			logger.debug("Erro de validação inesperado.", e);
			fail("Erro de validação inesperado: " + e.getMessage());
		}catch (AssertionFailedError e) {
			throw new AssertionFailedError(e.getMessage());
		}
	}
	
	/**
	 * Dispatches one approved unit of a serial-controlled product that carries exactly one serial.
	 * The serial count (1) equals the quantity (1), so no ValidationException may escape.
	 */
	public void testPreenchimentoSerialItemTransferenciaEstoque(){
		final Filial origem = criaFilial();
		final Filial destino = criaFilial();
		
		final Usuario usuario = criaUsuario();
		
		final List<Long> ids = CollectionUtil.listOf(1L);
		
		// Built with controlandoSerial, unlike getProduto. It replaces the product that getGrade
		// created below, though that product has already used up an itemId.
		final Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo()
				.comUnidade("UN").controlandoEstoque().controlandoSerial().constroi();
		final RelacionamentoGrade grade = getGrade();
		grade.setProduto(prod);
		
		final SolicitacaoRemessa s1 = new SolicitacaoRemessa();
		s1.setId(1L);
		s1.setCodigo(1);
		s1.setDataSolicitacao(DateUtil.getDataAtual());
		s1.setFilialOrigem(origem);
		s1.setFilialDestino(destino);
		s1.setUsuario(usuario);
		
		final SolicitacaoRemessaItem solItem1 = new SolicitacaoRemessaItem();
		solItem1.setId(1L);
		solItem1.setDataAprovacao(DateUtil.getDataAtual());
		solItem1.setGrade(grade);
		solItem1.setItem(prod);
		solItem1.setQuantidadeDesejada(BigDecimalUtil.quantity(1));
		solItem1.setQuantidadeAprovada(solItem1.getQuantidadeDesejada());
		solItem1.setReprovado(false);
		solItem1.setUnidade(this.getUnidade());
		// Reservation of the approved quantity, 1.0, of type ENTRADA at the origin branch.
		solItem1.setReserva(criaReserva((Produto) solItem1.getItem(), solItem1.getQuantidadeAprovada().doubleValue(), solItem1.getGrade(), TipoReserva.ENTRADA, usuario, origem));
		
		SerialSolicitacaoRemessa serial1 = new SerialSolicitacaoRemessa();
		serial1.setAtributos(new SerialAtributos());
		serial1.setId(1L);
		serial1.setSerial("123");
		serial1.setSolicitacaoRemessaItem(solItem1);
		// Exactly one serial for the single approved unit.
		solItem1.setSeriais(CollectionUtil.listOf(serial1));
		
		solItem1.setSolicitacaoRemessa(s1);
		s1.setItens(CollectionUtil.setOf(solItem1));
		
		final List<SolicitacaoRemessaItem> itensRetorno = CollectionUtil.listOf(solItem1);
		
		addExpectationBase();
		
		mock.checking(new Expectations() {{
			// The id list holds only 1, so retornaItens returns the single item. The count stubs
			// report 1 manual item and 0 order items.
			allowing(solicitacaoRemessaBO).retornaItens(ids);
			will(returnValue(itensRetorno));
			
			allowing(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(1L));
			
			allowing(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.listOf(solItem1));
				}
			}));
			
			allowing(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			// baixaReserva is ignored here, so the reservations stay as built.
			ignoring(reservaEstoqueService).baixaReserva(with(any(Produto.class)), with(any(RelacionamentoGrade.class)),
					with(any(Date.class)), with(any(Filial.class)),	with(any(Persistent.class)), 
					with(any(Double.class)), with(any(String.class)));
		}});
		
		try {
			classeTestada.despachaMercadoria(ids);
		}catch (ValidationException e) {
			logger.debug("Erro inesperado.", e);
			fail("Erro de validação inesperado: " + e.getMessage());
		}catch (AssertionFailedError e) {
			throw new AssertionFailedError(e.getMessage());
		}
	}
	
	/**
	 * Checks two serial validations on a serial-controlled item. The first dispatch has no serials
	 * attached, the second has one serial against an approved quantity of 2. Each dispatch must
	 * fail with its matching message.
	 */
	public void testItemTransferenciaEstoqueSemSerie(){
		final Filial origem = criaFilial();
		final Filial destino = criaFilial();
		
		final Usuario usuario = criaUsuario();
		
		final List<Long> ids = CollectionUtil.listOf(1L);
		
		final Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo()
				.comUnidade("UN").controlandoEstoque().controlandoSerial().constroi();
		final RelacionamentoGrade grade = getGrade();
		grade.setProduto(prod);
		
		final SolicitacaoRemessa s1 = new SolicitacaoRemessa();
		s1.setId(1L);
		s1.setCodigo(1);
		s1.setDataSolicitacao(DateUtil.getDataAtual());
		s1.setFilialOrigem(origem);
		s1.setFilialDestino(destino);
		s1.setUsuario(usuario);
		
		final SolicitacaoRemessaItem solItem1 = new SolicitacaoRemessaItem();
		solItem1.setId(1L);
		solItem1.setDataAprovacao(DateUtil.getDataAtual());
		solItem1.setGrade(grade);
		solItem1.setItem(prod);
		solItem1.setQuantidadeDesejada(BigDecimalUtil.quantity(1));
		solItem1.setQuantidadeAprovada(solItem1.getQuantidadeDesejada());
		solItem1.setReprovado(false);
		solItem1.setUnidade(this.getUnidade());
		solItem1.setReserva(criaReserva((Produto) solItem1.getItem(), solItem1.getQuantidadeAprovada().doubleValue(), solItem1.getGrade(), TipoReserva.ENTRADA, usuario, origem));
		
		SerialSolicitacaoRemessa serial1 = new SerialSolicitacaoRemessa();
		serial1.setAtributos(new SerialAtributos());
		serial1.setId(1L);
		serial1.setSerial("123");
		// serial1 points back at solItem1, but it is not added to the item's serial list until the
		// second phase below.
		serial1.setSolicitacaoRemessaItem(solItem1);
		
		solItem1.setSolicitacaoRemessa(s1);
		s1.setItens(CollectionUtil.setOf(solItem1));
		
		final List<SolicitacaoRemessaItem> itensRetorno = CollectionUtil.listOf(solItem1);
		
		addExpectationBase();
		
		mock.checking(new Expectations() {{
			allowing(solicitacaoRemessaBO).retornaItens(ids);
			will(returnValue(itensRetorno));
			
			allowing(despachoDAO).totalItensDespachadosSolicitacoesManuais(with(any(DespachoMercadoria.class)));
			will(returnValue(1L));
			
			allowing(despachoDAO).getSolicitacoesItemAvulsaDespachoMercadoria(with(any(DespachoMercadoria.class)), with(any(Integer.class)), with(any(Integer.class)));
			will(MockUtil.executeFunction("Retorna itens do despacho.", new Function<Invocation, Object>() {
				@Override
				public Object apply(Invocation inv) {
					return PaginatorUtil.paginate(CollectionUtil.listOf(solItem1));
				}
			}));
			
			allowing(despachoDAO).totalItensDespachadosSolicitacaoPedido(with(any(DespachoMercadoria.class)));
			will(returnValue(0L));
			
			ignoring(reservaEstoqueService).baixaReserva(with(any(Produto.class)), with(any(RelacionamentoGrade.class)),
					with(any(Date.class)), with(any(Filial.class)),	with(any(Persistent.class)), 
					with(any(Double.class)), with(any(String.class)));
		}});
		
		// First phase: solItem1 has no serials, so the dispatch must fail with the missing-serial
		// message.
		try {
			classeTestada.despachaMercadoria(ids);
			fail("Não realizou a validação de serial não informado.");
		}catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			String msg = e.getMessage();
			this.realizaMatches(msg, ".*utiliza série, porem nenhum serial foi informado para a transferência.*");
			logger.debug("Erro inesperado.", e);
		}catch (AssertionFailedError e) {
			throw new AssertionFailedError(e.getMessage());
		}
		
		// Second phase reuses the same item and id list. One serial is now attached but the
		// approved quantity is raised to 2, so the serial count (1) and the quantity (2) differ.
		try {
			solItem1.setSeriais(CollectionUtil.listOf(serial1));
			solItem1.setQuantidadeAprovada(BigDecimalUtil.quantity(2));
			
			classeTestada.despachaMercadoria(ids);
			fail("Não realizou a validação da quantidade de seriais.");
		}catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			String msg = e.getMessage();
			this.realizaMatches(msg, ".*e diferente da quantidade a ser transferida.*");
			logger.debug("Erro inesperado.", e);
		}catch (AssertionFailedError e) {
			throw new AssertionFailedError(e.getMessage());
		}
	}
	
	/**
	 * String.matches must match the whole message, which is why the expected patterns start and
	 * end with .*. Because . does not match line breaks by default, line breaks around the phrase
	 * would make the match fail.
	 */
	private void realizaMatches(String msg, String msgEsperada){
		assertTrue("Não deu a mensagem de erro esperada. Gerou a mensagem: " + msg, msg.matches(msgEsperada));
	}
	
	/**
	 * Checks a generated transfer against its request: first the non-null fields, then the values.
	 * It passes the request's origin and destination branches in that order, along with 2 items, 1
	 * request, status ABERTA and the logged user.
	 */
	private void validaCamposTransferencia(TransferenciaEstoque transferencia, SolicitacaoRemessa solicitacao){
		this.validaCamposNotNullTransferencia(transferencia);
		this.validaCamposEqualsTransferencia(transferencia, solicitacao.getFilialOrigem(), solicitacao.getFilialDestino(), 2, 1, StatusTransferencia.ABERTA, usuarioLogado);
	}
	
	/**
	 * Only presence is checked here. Collection contents are checked in
	 * validaCamposEqualsTransferencia.
	 */
	private void validaCamposNotNullTransferencia(TransferenciaEstoque transferencia){
		assertNotNull(transferencia);
		assertNotNull(transferencia.getDataTransferencia());
		assertNotNull(transferencia.getFilialDestino());
		assertNotNull(transferencia.getFilialOrigem());
		assertNotNull(transferencia.getItens());
		assertNotNull(transferencia.getSolicitacoes());
		assertNotNull(transferencia.getStatusTransferencia());
		assertNotNull(transferencia.getUsuarioOrigem());
	}
	
	/**
	 * The first Filial argument is compared with getFilialDestino and the second with
	 * getFilialOrigem. The counts are compared with the sizes of the item and request collections.
	 */
	private void validaCamposEqualsTransferencia(TransferenciaEstoque transferencia, Filial destino, Filial origem, int qtdeItens, int qtdeSolicitacao, StatusTransferencia status, Usuario usuarioOrigem){
		assertEquals(destino, transferencia.getFilialDestino());
		assertEquals(origem, transferencia.getFilialOrigem());
		assertEquals(qtdeItens, transferencia.getItens().size());
		assertEquals(qtdeSolicitacao, transferencia.getSolicitacoes().size());
		assertEquals(status, transferencia.getStatusTransferencia());
		assertEquals(usuarioOrigem, transferencia.getUsuarioOrigem());
	}
	
	/**
	 * Runs validaCamposDespachoMercadoria on each dispatch. An empty list passes without asserting
	 * anything.
	 */
	private void validaCamposDespachosMercadoria(List<DespachoMercadoria> despachos, boolean validaSolicitacaoItem){
		for (DespachoMercadoria despacho : despachos){
			this.validaCamposDespachoMercadoria(despacho, validaSolicitacaoItem);
		}
	}
	
	/**
	 * Every dispatch must have exactly 2 items and the logged branch and user. Callers pass
	 * validaSolicitacaoItem as true only after geraTransferenciaEstoque, because it requires
	 * transfer items on the request items.
	 */
	private void validaCamposDespachoMercadoria(DespachoMercadoria despacho, boolean validaSolicitacaoItem){
		this.validaCamposNotNullDespachoMercadoria(despacho);
		this.validaCamposEqualsDespachoMercadoria(despacho, 2, filialLogada, usuarioLogado);
		this.validaCamposDespachoMercadoriaItem(despacho, validaSolicitacaoItem);
	}
	
	/**
	 * Header fields the creation step must fill in. The undo test also checks that they survive
	 * the undo.
	 */
	private void validaCamposNotNullDespachoMercadoria(DespachoMercadoria despacho){
		assertNotNull(despacho);
		assertNotNull(despacho.getCodigo());
		assertNotNull(despacho.getDataDespacho());
		assertNotNull(despacho.getFilial());
		assertNotNull(despacho.getItens());
		assertNotNull(despacho.getUsuario());
	}
	
	/**
	 * Checks only that the transfer collection exists, not what it contains.
	 */
	private void validaNotNullTransferenciaDespachoMercadoria(DespachoMercadoria despacho){
		assertNotNull(despacho.getTransferencias());
	}
	
	/**
	 * After an undo, the transfer collection must be null, not merely empty.
	 */
	private void validaCamposNullDespachoMercadoria(DespachoMercadoria despacho){
		assertNull(despacho.getTransferencias());
	}
	
	/**
	 * The branch and user are compared with their equals methods, and the item count with the size
	 * of the item collection.
	 */
	private void validaCamposEqualsDespachoMercadoria(DespachoMercadoria despacho, int qtdeItens, Filial filial, Usuario usuario){
		assertEquals(filial, despacho.getFilial());
		assertEquals(qtdeItens, despacho.getItens().size());
		assertEquals(usuario, despacho.getUsuario());
	}
	
	/**
	 * For each dispatch item, checks both links and the back-reference to the dispatch, plus the
	 * transfer item when requested.
	 */
	private void validaCamposDespachoMercadoriaItem(DespachoMercadoria despacho, boolean validaSolicitacaoItem){
		for (DespachoMercadoriaItem despachoItem : despacho.getItens()){
			this.validaCamposNotNullDespachoItem(despachoItem);
			this.validaCamposEqualsDespachoMercadoriaItem(despachoItem, despacho); 
			
			if (validaSolicitacaoItem){
				this.validaCampoSolicitacaoRemessaItemDespachoMercadoriaItem(despachoItem);
			}
		}
	}
	
	/**
	 * Also guarantees that the request item is non-null for
	 * validaCampoSolicitacaoRemessaItemDespachoMercadoriaItem, which runs later in the same loop.
	 */
	private void validaCamposNotNullDespachoItem(DespachoMercadoriaItem despachoItem){
		assertNotNull(despachoItem.getDespachoMercadoria());
		assertNotNull(despachoItem.getSolicitacaoRemessaItem());
	}
	
	private void validaCamposEqualsDespachoMercadoriaItem(DespachoMercadoriaItem despachoItem, DespachoMercadoria despacho){
		assertEquals(despacho, despachoItem.getDespachoMercadoria());
	}
	
	/**
	 * The request item is not null-checked here, because validaCamposNotNullDespachoItem has
	 * already asserted it.
	 */
	private void validaCampoSolicitacaoRemessaItemDespachoMercadoriaItem(DespachoMercadoriaItem despachoItem){
		SolicitacaoRemessaItem solItem = despachoItem.getSolicitacaoRemessaItem();
		assertNotNull(solItem.getTransferenciaEstoqueItem());
	}
	
	/**
	 * Builds a filled branch with PessoaBuilder and sets codigoFilial to its code trimmed by
	 * StringUtil.limitaTamanho to 2. Each call returns a new instance, so the origin branch of a
	 * request is a different object from filialLogada.
	 */
	private Filial criaFilial(){
		Filial fil = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		fil.setCodigoFilial(StringUtil.limitaTamanho(fil.getCodigo(), 2));
		return fil;
	}
	
	/**
	 * User named Teste with the next usuarioId. The call in setUp gets id 1.
	 */
	private Usuario criaUsuario(){
		Usuario usuario = new Usuario();
		usuario.setId(usuarioId);
		usuario.setNome("Teste");
		
		usuarioId++;
		
		return usuario;
	}
	
	/**
	 * Ids 1 and 2 match the item ids that the first criaSolicitacao call in a test assigns, since
	 * solicitacaoRemessaItemId starts at 1. A second request built in the same test would get
	 * items 3 and 4 instead.
	 */
	private List<Long> idsSolicitacaoRemessaItem(){
		return Arrays.asList(1L, 2L);
	}
	
	/**
	 * Returns the items of a freshly built request as a list, in the set's iteration order. Each
	 * call builds a new request, so repeated calls give new ids.
	 */
	private List<SolicitacaoRemessaItem> retornaItens(){
		SolicitacaoRemessa solicitacao = criaSolicitacao();
		return IteratorUtils.toList(solicitacao.getItens().iterator());
	}
	
	/**
	 * Request with the next request id and a code equal to that id. The destination is the logged
	 * branch, the origin a new branch, the user the logged user, and there is no transfer. It has
	 * two items.
	 */
	private SolicitacaoRemessa criaSolicitacao(){
		SolicitacaoRemessa solicitacao = new SolicitacaoRemessa();
		solicitacao.setId(solicitacaoRemessaId);
		solicitacao.setCodigo(solicitacao.getId().intValue());
		solicitacao.setDataSolicitacao(DateUtil.getDataAtual());
		solicitacao.setFilialDestino(filialLogada);
		solicitacao.setFilialOrigem(criaFilial());
		solicitacao.setTransferencia(null);
		solicitacao.setUsuario(usuarioLogado);
		
		// Both items point back to this request and each takes the next item, grade, product and
		// reservation ids.
		SolicitacaoRemessaItem solItem1 = criaSolicitacaoRemessaItem(solicitacao);
		SolicitacaoRemessaItem solItem2 = criaSolicitacaoRemessaItem(solicitacao);
		
		solicitacao.setItens(CollectionUtil.setOf(solItem1, solItem2));
		
		solicitacaoRemessaId++;
		
		return solicitacao;
	}
	
	/**
	 * Each item gets its own grade and product, both from getGrade. The approved quantity equals
	 * the desired quantity, the unit is UND, and there is an ENTRADA reservation of 1.0 at the
	 * request's destination branch.
	 */
	private SolicitacaoRemessaItem criaSolicitacaoRemessaItem(SolicitacaoRemessa solicitacao){
		SolicitacaoRemessaItem solItem = new SolicitacaoRemessaItem();
		solItem.setId(solicitacaoRemessaItemId);
		solItem.setDataAprovacao(DateUtil.getDataAtual());
		solItem.setGrade(getGrade());
		solItem.setItem(solItem.getGrade().getProduto());
		// setScale(2) gives the value 1 at scale 2, that is 1.00.
		solItem.setQuantidadeDesejada(BigDecimalUtil.quantity(1).setScale(2));
		solItem.setQuantidadeAprovada(solItem.getQuantidadeDesejada());
		solItem.setReprovado(false);
		solItem.setUnidade(getUnidade());
		solItem.setReserva(criaReserva((Produto) solItem.getItem(), 1.0, solItem.getGrade(), TipoReserva.ENTRADA, usuarioLogado, solicitacao.getFilialDestino()));
		solItem.setSolicitacaoRemessa(solicitacao);
					
		solicitacaoRemessaItemId++;
		
		return solItem;
	}
	
	/**
	 * Active grade named TESTE with the next gradeId, an empty grade list and a fresh product from
	 * getProduto. Each grade therefore uses up one gradeId and one itemId.
	 */
	private RelacionamentoGrade getGrade(){
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(gradeId);
		grade.setAtivo(true);
		grade.setDescricao("TESTE");
		grade.setProduto(getProduto());
		grade.setGrades(new ArrayList<>());
		
		gradeId ++;
		
		return grade;
	}
	
	/**
	 * Active, stock-controlled product with unit UN and the next itemId. It has no serial control,
	 * unlike the products built inline in the serial tests.
	 */
	private Produto getProduto(){
		Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo()
				.comUnidade("UN").controlandoEstoque().constroi();
		prod.setId(itemId);
		
		itemId++;
		
		return prod;
	}
	
	/**
	 * Unit UND with conversion factor 1.0 and MULTIPLICA, and id always 1. Each call returns a new
	 * instance.
	 */
	private Unidade getUnidade(){
		Unidade unid = new Unidade();
		unid.setId(1L);
		unid.setUnidade("UND");
		unid.setAtivo(true);
		unid.setFatorConversao(1.0);
		unid.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		return unid;
	}
	
	/**
	 * idOrigem takes the same counter value as the reservation id, and entidadeOrigem is the
	 * canonical name of SolicitacaoRemessa. reservaAnterior is 0 and totalReservado equals qtde.
	 * For example, the first reservation in a test has id 1, idOrigem 1 and totalReservado equal
	 * to its quantity.
	 */
	private ReservaEstoque criaReserva(Produto produto, Double qtde, RelacionamentoGrade grade, TipoReserva tipo, Usuario usuario, Filial filial){
		ReservaEstoque reserva = new ReservaEstoque();
		reserva.setId(reservaId);
		reserva.setDataReserva(DateUtil.getDataAtual());
		reserva.setEntidadeOrigem(SolicitacaoRemessa.class.getCanonicalName());
		reserva.setFilial(filial);
		reserva.setHistorico("aaa");
		reserva.setIdOrigem(reservaId);
		reserva.setItem(produto);
		reserva.setQuantidade(qtde);
		reserva.setRelacionamentoGrade(grade);
		reserva.setReservaAnterior(0.0);
		reserva.setTipoReserva(tipo);
		reserva.setTotalReservado(qtde);
		reserva.setUsuario(usuario);
		
		reservaId++;
		
		return reserva;
	}
	
	/**
	 * Builds the master/detail view of a dispatch that desfazerDespacho takes. It holds fixed
	 * header values, the dispatch and request ids, and one detail per dispatch item in iteration
	 * order.
	 */
	private DespachoMercadoriaMestre criaDespachoMercadoriaMestre(DespachoMercadoria despacho){
		DespachoMercadoriaMestre mestre = new DespachoMercadoriaMestre();
		List<DespachoMercadoriaItem> itensDespachados = new ArrayList<>();
		List<DespachoMercadoriaDetalhe> detalhes = new ArrayList<>();
		long contId = 1;
		
		for (DespachoMercadoriaItem item : despacho.getItens()){
			// Items without an id get 1, 2, ... in iteration order, and contId counts only those
			// items. Items that already have an id keep it. The ids are written onto the
			// dispatch's own items.
			if (item.getId() == null){
				item.setId(contId);
				contId++;
			}
			itensDespachados.add(item);
		}
		// The request id comes from the first item, so the dispatch needs at least one item linked
		// to a request item.
		SolicitacaoRemessa solicitacao = CollectionUtil.primeiro(itensDespachados).getSolicitacaoRemessaItem().getSolicitacaoRemessa();
		mestre.setCodigoFilialSolicitante("001");
		mestre.setCodigoSolicitacao(1);
		mestre.setDataSolicitacao(DateUtil.getDataAtual());
		mestre.setIdDespachoMercadoria(despacho.getId());
		mestre.setIdSolicitacaoRemessa(solicitacao.getId());
		mestre.setNomeFilialSolicitante("TESTE");
		mestre.setOrigemPDV(false);
		
		// Fixed at 2, the number of items every fixture request and dispatch has.
		mestre.setQuantidadeItens(2);
		mestre.setStatusDespacho(StatusDespacho.FINALIZADO);
		mestre.setUsuarioSolicitante("USUÁRIO TESTE");
		
		for (DespachoMercadoriaItem despachoItem : itensDespachados){
			detalhes.add(criaDespachoMercadoriaDetalhe(mestre, despachoItem));
		}
		
		mestre.setDetalhes(detalhes);
		
		return mestre;
	}
	
	/**
	 * Needs the dispatch item linked to both its dispatch and its request item. The dispatched
	 * quantity is copied from the request's desired quantity, codigoDespacho is fixed at 1 and the
	 * status is REALIZADO.
	 */
	private DespachoMercadoriaDetalhe criaDespachoMercadoriaDetalhe(DespachoMercadoriaMestre mestre, DespachoMercadoriaItem despachoItem){
		DespachoMercadoriaDetalhe detalhe = new DespachoMercadoriaDetalhe();
		SolicitacaoRemessaItem solItem = despachoItem.getSolicitacaoRemessaItem();
		detalhe.setCodigoDespacho(1);
		detalhe.setDataDespacho(despachoItem.getDespachoMercadoria().getDataDespacho());
		detalhe.setIdDespachoMercadoriaItem(despachoItem.getId());
		detalhe.setIdSolicitacaoRemessaItem(solItem.getId());
		detalhe.setItem(solItem.getItem());
		detalhe.setMestre(mestre);
		detalhe.setQuantidadeAprovada(solItem.getQuantidadeAprovada());
		detalhe.setQuantidadeDespachada(solItem.getQuantidadeDesejada());
		detalhe.setSelecionado(true);
		detalhe.setStatusDespachoItem(StatusDespachoItem.REALIZADO);
		detalhe.setUsuarioDespachante("USUÁRIO TESTE");
		
		return detalhe;
	}
	
	private TransferenciaEstoque criaTransferenciaEstoque(SolicitacaoRemessa solicitacao){
		TransferenciaEstoque transferencia = new TransferenciaEstoque();
		transferencia.setId(1L);
		transferencia.setDataTransferencia(DateUtil.getDataAtual());
		transferencia.setFilialDestino(filialLogada);
		transferencia.setFilialOrigem(criaFilial());
		transferencia.setObservacao("TESTE");
		transferencia.setStatusTransferencia(StatusTransferencia.CONFIRMADA_ORIGEM);
		transferencia.setUsuarioOrigem(usuarioLogado);
		
		Collection<TransferenciaEstoqueItem> itens = new ArrayList<>();
		for (SolicitacaoRemessaItem solItem : solicitacao.getItens()){
			itens.add(criaTransferenciaEstoqueItem(transferencia, solItem));
		}
		
		transferencia.setSolicitacoes(new HashSet<SolicitacaoRemessa>());
		transferencia.getSolicitacoes().add(solicitacao);
		
		transferencia.setItens(itens);
		solicitacao.setTransferencia(transferencia);
		
		return transferencia;
	}
	
	private TransferenciaEstoqueItem criaTransferenciaEstoqueItem(TransferenciaEstoque transferencia, SolicitacaoRemessaItem solItem){
		TransferenciaEstoqueItem transItem = new TransferenciaEstoqueItem();
		transItem.setId(solItem.getId());
		transItem.setGrade(solItem.getGrade());
		transItem.setProduto((Produto) solItem.getItem());
		transItem.setQuantidade(solItem.getQuantidadeDesejada().doubleValue());
		transItem.setTransferenciaEstoque(transferencia);
		transItem.setUnidade(solItem.getUnidade());
		
		solItem.setTransferenciaEstoqueItem(transItem);
		
		return transItem;
	}
	
	/**
	 * Maps each transfer item id to a pair of the request and its item. Every request item must
	 * already have a transfer item, and the ids must be distinct, or later entries overwrite
	 * earlier ones.
	 */
	private Map<Long, ChaveValorImpl<SolicitacaoRemessa, SolicitacaoRemessaItem>> criaMapChaveValor(SolicitacaoRemessa solicitacao){
		Map<Long, ChaveValorImpl<SolicitacaoRemessa, SolicitacaoRemessaItem>> map = new HashMap<>();
		
		for (SolicitacaoRemessaItem solItem : solicitacao.getItens()){
			ChaveValorImpl<SolicitacaoRemessa, SolicitacaoRemessaItem> chaveValor = new ChaveValorImpl<SolicitacaoRemessa, SolicitacaoRemessaItem>(solicitacao, solItem);
			map.put(solItem.getTransferenciaEstoqueItem().getId(), chaveValor);
		}
		
		return map;
	}
	
	/**
	 * Fills missing transfer item ids with the id of their request item, so request items 1 and 2
	 * give transfer items 1 and 2. Ids that are already set are kept.
	 */
	private void preencheIdTransferenciaEstoque(DespachoMercadoria despacho){
		for (DespachoMercadoriaItem despachoItem : despacho.getItens()){
			TransferenciaEstoqueItem transfItem = despachoItem.getSolicitacaoRemessaItem().getTransferenciaEstoqueItem();
			if (transfItem.getId() == null){
				transfItem.setId(despachoItem.getSolicitacaoRemessaItem().getId());
			}
		}
	}
	
	/**
	 * Subclass under test. Both overrides only delegate to super and are declared public, so the
	 * tests can call the two steps directly. Inherited methods such as desfazerDespacho and
	 * despachaMercadoria run unchanged.
	 */
	private class ClasseTestada extends DespachoMercadoriaServiceImpl{
		@Override
		public List<DespachoMercadoria> criaDespachoMercadoria(List<Long> idsSolicitacaoRemessaItem) {
			return super.criaDespachoMercadoria(idsSolicitacaoRemessaItem);
		}
		
		@Override
		public void geraTransferenciaEstoque(DespachoMercadoria despacho){
			super.geraTransferenciaEstoque(despacho);
		}
	}

}
