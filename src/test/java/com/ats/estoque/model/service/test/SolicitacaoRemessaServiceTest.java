/*
 * Tests the remessa request service by wiring the real service and business-object implementations
 * to jMock mocks for the DAOs, access service, code generator, product complement BO and transfer
 * BO. setUp builds that object graph, and each test calls addExpectation before running the
 * service. Each test builds a request with one item and runs criaReservaSolicitacoes, in its list
 * or single form. It then checks the request and the reservation attached to its item; the
 * transfer test also calls criaTransferencia and checks the TransferenciaEstoque it attaches. The
 * default filial, user, product and grade serve both as what the mocks return and as the fixture
 * data the assertions compare against.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.bo.impl.ReservaEstoqueBOImpl;
import com.ats.estoque.model.bo.impl.SolicitacaoRemessaBOImpl;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.impl.ReservaEstoqueServiceImpl;
import com.ats.estoque.model.service.impl.SolicitacaoRemessaServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class SolicitacaoRemessaServiceTest extends TestCase {
	
	
	/**
	 * Owns every mock in the test; it is rebuilt in each setUp, so expectations from one test
	 * never carry into the next.
	 */
	private Mockery 						mockery;
	/**
	 * Real service under test; only its collaborators below are mocked.
	 */
	private SolicitacaoRemessaServiceImpl	classeTestada;
	/**
	 * Real reservation service, so reservation logic in reservaBO runs instead of being stubbed.
	 */
	private ReservaEstoqueServiceImpl 		reservaEstoqueService;
	private AcessoService<Permissao>		acessoService;
	/**
	 * Real BO rather than a mock, so its own logic runs against the mocked DAO, access service,
	 * generator and transfer BO.
	 */
	private SolicitacaoRemessaBOImpl<SolicitacaoRemessa> solicitacaoBO;
	private ReservaEstoqueBOImpl<ReservaEstoque>	reservaBO;
	private ComplementoProdutoBO<ComplementoProduto>	complementoBO;	
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaBO;
	private ReservaEstoqueDAO<ReservaEstoque> reservaDAO;
	private SolicitacaoRemessaDAO<SolicitacaoRemessa> solicitacaoDAO;
	private GeradorNumerico		geradorCodigoSolicitacaoRemessa;
	
	/**
	 * Shared fixtures: the access service mock returns filialDefault and usuarioDefault, and the
	 * builders below reuse all four.
	 */
	private Filial filialDefault;
	private Usuario usuarioDefault;
	private Produto produtoDefault;
	private RelacionamentoGrade gradeDefault;
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		
		super.setUp();
		
		// A fresh Mockery per test keeps registered expectations isolated between test methods.
		this.mockery 	= new Mockery();
		this.classeTestada = new SolicitacaoRemessaServiceImpl(); 
		this.solicitacaoBO = new SolicitacaoRemessaBOImpl<SolicitacaoRemessa>();
		this.reservaBO 	= new ReservaEstoqueBOImpl<ReservaEstoque>();
		this.complementoBO = this.mockery.mock(ComplementoProdutoBO.class);
		this.transferenciaBO = this.mockery.mock(TransferenciaEstoqueBO.class);
		this.reservaEstoqueService = new ReservaEstoqueServiceImpl();
		
		this.acessoService 	= this.mockery.mock(AcessoService.class);
		this.geradorCodigoSolicitacaoRemessa = this.mockery.mock(GeradorNumerico.class);
		this.reservaDAO 	= this.mockery.mock(ReservaEstoqueDAO.class);
		this.solicitacaoDAO = this.mockery.mock(SolicitacaoRemessaDAO.class);
		
		// Both BOs get the same access service mock, so reservations and requests are stamped with
		// the same default filial and user.
		this.reservaBO.setAcessoService(this.acessoService);
		this.reservaBO.setComplementoProdutoBO(this.complementoBO);
		this.reservaBO.setDao(this.reservaDAO);
		
		this.solicitacaoBO.setAcessoService(this.acessoService);
		this.solicitacaoBO.setDao(this.solicitacaoDAO);
		this.solicitacaoBO.setGeradorCodigoSolicitacaoRemessa(this.geradorCodigoSolicitacaoRemessa);
		this.solicitacaoBO.setTransferenciaEstoqueBO(this.transferenciaBO);
		
		// Wires service to reservation service to reservation BO, which is the chain
		// criaReservaSolicitacoes reaches through.
		this.classeTestada.setReservaEstoqueService(this.reservaEstoqueService);
		this.classeTestada.setSolicitacaoRemessaBO(this.solicitacaoBO);
		
		this.reservaEstoqueService.setReservaEstoqueBO(this.reservaBO);
		
		this.filialDefault = criaFilial();
		this.usuarioDefault = new Usuario(); 
		
		// The product must be built before the grade, because getGrade reads produtoDefault;
		// swapping these lines leaves the grade with a null product.
		this.produtoDefault = getProduto();
		this.gradeDefault   = getGrade();
	}
	
	
	/**
	 * Every expectation uses allowing or ignoring, which accept any number of calls including
	 * none, so the tests check results on the objects rather than call counts.
	 */
	private void addExpectation(){
		this.mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial(); will(returnValue(filialDefault));
				allowing(acessoService).getUsuario(); will(returnValue(usuarioDefault));
				
				// Both validations return an empty ListaMensagens, so no validation message is
				// produced for any reservation or request.
				allowing(reservaDAO).valida(with(any(ReservaEstoque.class))); will(returnValue(new ListaMensagens()));
				allowing(solicitacaoDAO).valida(with(any(SolicitacaoRemessa.class))); will(returnValue(new ListaMensagens()));
				
				// No earlier reservation is found for any reservation passed in.
				allowing(reservaDAO).buscaReservaEstoqueAnterior(with(any(ReservaEstoque.class))); will(returnValue(null));
				allowing(reservaDAO).listaMovimentosPosterior(with(any(ReservaEstoque.class)),with(any(Integer.class)),with(any(Integer.class)));
				will(MockUtil.executeFunction("retornando lista de movimentos", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						// Reads the third argument; position 0 yields an empty list and every
						// other position yields null.
						Integer posicao = (Integer) inv.getParameter(2);
						return posicao == 0 ? CollectionUtil.listOf() : null;
					}
				}));
				
				// No product complement exists for any product, filial and grade.
				allowing(complementoBO).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class))); 
				will(returnValue(null));
				
				allowing(reservaDAO).buscaUltimaReserva(with(any(Item.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
				will(MockUtil.executeFunction("retorna ultima reserva.", new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						// The returned reservation starts from criaReserva and takes the item,
						// filial and grade of the call; a lookup with the destination filial
						// therefore returns a reservation for that filial, with reservaAnterior
						// 0.0 and totalReservado 2.0.
						Item it = (Item) inv.getParameter(0);
						Filial fil = (Filial) inv.getParameter(1);
						RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);
						ReservaEstoque reserva = criaReserva();
						reserva.setItem(it);
						reserva.setRelacionamentoGrade(grade);
						reserva.setFilial(fil);
						return reserva;
					}
				 }));
				
				
				
				// Writes are ignored, so includes, updates and flushes do nothing and return jMock
				// defaults.
				ignoring(reservaDAO).inclui(with(any(ReservaEstoque.class)));
				ignoring(reservaDAO).atualizaReservas(with(any(ArrayList.class)));
				ignoring(reservaDAO).flush();
				ignoring(complementoBO).inclui(with(any(ComplementoProduto.class)));
				ignoring(complementoBO).altera(with(any(ComplementoProduto.class)));
				
				ignoring(solicitacaoDAO).inclui(with(any(SolicitacaoRemessa.class))); 
				ignoring(solicitacaoDAO).altera(with(any(SolicitacaoRemessa.class)));

				// Transfer persistence is ignored; the transfer test only inspects the object
				// attached to the request.
				ignoring(transferenciaBO).gravaTransferenciasDaSolicitacao(with(any(SolicitacaoRemessa.class)));
			}
		});
	}
	
	
	/**
	 * Exercises the overload that takes a list of requests, passing a list holding one.
	 */
	public void testReservaSolicitacoes() {
		this.addExpectation();
		
		Filial destino = criaFilial();
		SolicitacaoRemessa solicitacao = criaSolicitacao(destino);
		// The entity passed as the origin of the reservations is a bare persistent object whose
		// only state is id 1.
		TestSolicitacaoRemessaService entidade = new TestSolicitacaoRemessaService();
		entidade.setId(1L);
		this.classeTestada.criaReservaSolicitacoes(CollectionUtil.listOf(solicitacao), entidade);
		
		
		// Origin is the default filial because criaSolicitacao sets it so.
		this.validaFilialOrigemDestino(solicitacao, this.filialDefault, destino);
		this.validaSolicitacao(solicitacao);
		
		
		// The request has exactly one item, so the first element is the whole set.
		SolicitacaoRemessaItem solicitacaoItem = CollectionUtil.primeiro(solicitacao.getItens());
		ReservaEstoque reserva = solicitacaoItem.getReserva();
		this.validaReserva(reserva, solicitacaoItem);
	}
	
	/**
	 * Same scenario as above, through the overload that takes a single request.
	 */
	public void testReservaSolicitacao() {
		this.addExpectation();
		
		Filial destino = criaFilial();
		SolicitacaoRemessa solicitacao = criaSolicitacao(destino);
		TestSolicitacaoRemessaService entidade = new TestSolicitacaoRemessaService();
		entidade.setId(1L);
		this.classeTestada.criaReservaSolicitacoes(solicitacao, entidade);
		
		
		this.validaFilialOrigemDestino(solicitacao, this.filialDefault, destino);
		this.validaSolicitacao(solicitacao);
		
		SolicitacaoRemessaItem solicitacaoItem = CollectionUtil.primeiro(solicitacao.getItens());
		ReservaEstoque reserva = solicitacaoItem.getReserva();
		this.validaReserva(reserva, solicitacaoItem);
	}
	
	/**
	 * Reservations are created first, then criaTransferencia builds the transfer from the same
	 * request.
	 */
	public void testCriaTransferenciaEstoque() {
		this.addExpectation();
		
		Filial destino = criaFilial();
		SolicitacaoRemessa solicitacao = criaSolicitacao(destino);
		TestSolicitacaoRemessaService entidade = new TestSolicitacaoRemessaService();
		entidade.setId(1L);
		this.classeTestada.criaReservaSolicitacoes(solicitacao, entidade);
		
		this.classeTestada.criaTransferencia(solicitacao);
		
		TransferenciaEstoque transferencia = solicitacao.getTransferencia();
		
		this.validaCamposNotNullTransferencia(transferencia);
		
		this.validaCamposNulosTransferencia(transferencia);
		
		this.validaCamposEqualsTransferencia(transferencia, solicitacao);
		
		
		// Every transfer item is compared against the request's single item.
		for (TransferenciaEstoqueItem transferenciaEstoqueItem : transferencia.getItens()) {
			this.validaCamposNulosTransferenciaItens(transferenciaEstoqueItem);
			this.validaCamposNaoNulosTransferenciaItens(transferenciaEstoqueItem);
			this.validaCamposEqualsTransferenciaItens(transferenciaEstoqueItem, CollectionUtil.primeiro(solicitacao.getItens()));
		}
		
	}
	
	
	
	
	
	
	private void validaFilialOrigemDestino(SolicitacaoRemessa solicitacao, Filial origem, Filial destino) {
		Assert.assertEquals(origem, solicitacao.getFilialOrigem());
		Assert.assertEquals(destino, solicitacao.getFilialDestino());
	}


	/**
	 * Varargs, so one or more requests can be checked with the same assertions.
	 */
	private void validaSolicitacao(SolicitacaoRemessa... dados) {
		List<SolicitacaoRemessa> lista = CollectionUtil.listOf(dados);
		
		for (SolicitacaoRemessa solicitacao : lista) {
			Assert.assertNotNull(solicitacao);
			Assert.assertNotNull(solicitacao.getDataSolicitacao());
			Assert.assertNotNull(solicitacao.getFilialDestino());
			Assert.assertNotNull(solicitacao.getFilialOrigem());
			Assert.assertNotNull(solicitacao.getItens());
			Assert.assertNotNull(solicitacao.getUsuario());
			
			Assert.assertEquals(this.usuarioDefault, solicitacao.getUsuario());
			// The expected date is the one criaSolicitacao set on the request.
			Assert.assertEquals(DateUtil.getDataAtual(), solicitacao.getDataSolicitacao());
			Assert.assertEquals(solicitacao.getItens().size(), 1);
			
			// Reserving must not create a transfer; that happens only in criaTransferencia.
			Assert.assertNull(solicitacao.getTransferencia());
			
			SolicitacaoRemessaItem solicitacaoRemessaItem = CollectionUtil.primeiro(solicitacao.getItens());
			
			Assert.assertNotNull(solicitacaoRemessaItem);
			Assert.assertNotNull(solicitacaoRemessaItem.getGrade());
			Assert.assertNotNull(solicitacaoRemessaItem.getItem());
			Assert.assertNotNull(solicitacaoRemessaItem.getQuantidadeDesejada());
			Assert.assertNotNull(solicitacaoRemessaItem.getQuantidadeDisponivel());
			Assert.assertNotNull(solicitacaoRemessaItem.getUnidade());
			Assert.assertNotNull(solicitacaoRemessaItem.getSolicitacaoRemessa());
			// Reserva starts null in criaItens, so this proves the service attached a reservation
			// to the item.
			Assert.assertNotNull(solicitacaoRemessaItem.getReserva());
			
			// These three were set to null in criaItens and must remain untouched by reservation.
			Assert.assertNull(solicitacaoRemessaItem.getQuantidadeAprovada());
			Assert.assertNull(solicitacaoRemessaItem.getSeriais());
			Assert.assertNull(solicitacaoRemessaItem.getTransferenciaEstoqueItem());
			
			Assert.assertEquals(solicitacao, solicitacaoRemessaItem.getSolicitacaoRemessa());
			// Scale 2 matters because BigDecimal.equals compares scale too: 2.00 equals 2.00 but
			// not 2.0.
			Assert.assertEquals(BigDecimalUtil.quantity(2).setScale(2), solicitacaoRemessaItem.getQuantidadeDesejada());
			Assert.assertEquals(BigDecimalUtil.quantity(3).setScale(2), solicitacaoRemessaItem.getQuantidadeDisponivel());
		}
		
	}


	private void validaReserva(ReservaEstoque reserva, SolicitacaoRemessaItem solicitacaoItem) {
		Assert.assertNotNull(reserva);
		Assert.assertNotNull(reserva.getDataReserva());
		Assert.assertNotNull(reserva.getEntidadeOrigem());
		Assert.assertNotNull(reserva.getFilial());
		Assert.assertNotNull(reserva.getHistorico());
		Assert.assertNotNull(reserva.getIdOrigem());
		Assert.assertNotNull(reserva.getItem());
		Assert.assertNotNull(reserva.getRelacionamentoGrade());
		Assert.assertNotNull(reserva.getQuantidade());
		Assert.assertNotNull(reserva.getReservaAnterior());
		Assert.assertNotNull(reserva.getTipoReserva());
		Assert.assertNotNull(reserva.getTotalReservado());
		Assert.assertNotNull(reserva.getUsuario());
		
		Assert.assertEquals(DateUtil.getDataAtual(), reserva.getDataReserva());
		// The reservation belongs to the request's destination filial, not to the default origin.
		Assert.assertEquals(solicitacaoItem.getSolicitacaoRemessa().getFilialDestino(), reserva.getFilial());
		Assert.assertEquals(solicitacaoItem.getItem(), reserva.getItem());
		Assert.assertEquals(solicitacaoItem.getGrade(), reserva.getRelacionamentoGrade());
		// The reservation holds a Double, so the desired 2.00 is compared as 2.0.
		Assert.assertEquals(Double.valueOf(solicitacaoItem.getQuantidadeDesejada().doubleValue()), reserva.getQuantidade());
		// These equal the reservaAnterior and totalReservado that criaReserva puts on the
		// reservation returned by the mocked buscaUltimaReserva.
		Assert.assertEquals(Double.valueOf(0.0), reserva.getReservaAnterior());
		Assert.assertEquals(Double.valueOf(2.0), reserva.getTotalReservado());
		Assert.assertEquals(TipoReserva.ENTRADA, reserva.getTipoReserva());
		Assert.assertEquals(this.usuarioDefault, reserva.getUsuario());
	}


	private void validaCamposNotNullTransferencia(TransferenciaEstoque transferencia) {
		Assert.assertNotNull(transferencia);
		Assert.assertNotNull(transferencia.getDataTransferencia());
		Assert.assertNotNull(transferencia.getFilialDestino());
		Assert.assertNotNull(transferencia.getFilialOrigem());
		Assert.assertNotNull(transferencia.getItens());
		Assert.assertNotNull(transferencia.getSolicitacoes());
		Assert.assertNotNull(transferencia.getStatusTransferencia());
		Assert.assertNotNull(transferencia.getFilialOrigem());
	}
	
	private void validaCamposNulosTransferencia(TransferenciaEstoque transferencia) {
		Assert.assertNull(transferencia.getDataAceiteDestino());
		Assert.assertNull(transferencia.getDataRecusaDestino());
		Assert.assertNull(transferencia.getUsuarioDestino());
	}
	
	/**
	 * The transfer runs opposite to the request: its origin is the request's destination, and its
	 * destination is the default filial, which is the request's origin.
	 */
	private void validaCamposEqualsTransferencia(TransferenciaEstoque transferencia, SolicitacaoRemessa solicitacao ) {
		Assert.assertEquals(transferencia.getStatusTransferencia(), StatusTransferencia.ABERTA);
		Assert.assertEquals(transferencia.getDataTransferencia(), DateUtil.getDataAtual());
		Assert.assertEquals(transferencia.getFilialDestino(), this.filialDefault);
		Assert.assertEquals(transferencia.getFilialOrigem(), solicitacao.getFilialDestino());
		Assert.assertEquals(transferencia.getUsuarioOrigem(), this.usuarioDefault);
		// The transfer's request collection must contain this request as its first element.
		Assert.assertEquals(transferencia.getSolicitacoes().iterator().next(), solicitacao);
	}
	
	/**
	 * Stock and serial relations are not filled when the transfer is created.
	 */
	private void validaCamposNulosTransferenciaItens(TransferenciaEstoqueItem transferenciaItem ) {
		Assert.assertNull(transferenciaItem.getRelacoesEstoque());
		Assert.assertNull(transferenciaItem.getRelacoesSerial());
		Assert.assertNull(transferenciaItem.getSeriaisTransferencia());
	}
	
	private void validaCamposNaoNulosTransferenciaItens(TransferenciaEstoqueItem transferenciaItem) {
		Assert.assertNotNull(transferenciaItem);
		Assert.assertNotNull(transferenciaItem.getGrade());
		Assert.assertNotNull(transferenciaItem.getProduto());
		Assert.assertNotNull(transferenciaItem.getQuantidade());
		Assert.assertNotNull(transferenciaItem.getQuantidadeConvertida());
		Assert.assertNotNull(transferenciaItem.getTransferenciaEstoque());
		Assert.assertNotNull(transferenciaItem.getUnidade());
	}
	
	private void validaCamposEqualsTransferenciaItens(TransferenciaEstoqueItem transferenciaItem, SolicitacaoRemessaItem solicitacaoItem ) {
		Assert.assertEquals(transferenciaItem.getGrade(), solicitacaoItem.getGrade());
		Assert.assertEquals(transferenciaItem.getProduto(), solicitacaoItem.getItem());
		// The desired quantity of 2.00 becomes 2.0 for both quantity and converted quantity; every
		// unit fixture here uses conversion factor 1.0.
		Assert.assertEquals(transferenciaItem.getQuantidade(), Double.valueOf(solicitacaoItem.getQuantidadeDesejada().doubleValue()));
		Assert.assertEquals(transferenciaItem.getQuantidadeConvertida(), Double.valueOf(solicitacaoItem.getQuantidadeDesejada().doubleValue()));
		Assert.assertEquals(transferenciaItem.getUnidade(), solicitacaoItem.getUnidade());
	}


	/**
	 * Builds a request from the default filial to the given destination, with id 1, no code and
	 * one item.
	 */
	private SolicitacaoRemessa criaSolicitacao(Filial destino) {
		SolicitacaoRemessa solicitacao = new SolicitacaoRemessa();
		
		solicitacao.setId(1L);
		solicitacao.setCodigo(null);
		solicitacao.setDataSolicitacao(DateUtil.getDataAtual());
		solicitacao.setFilialOrigem(this.filialDefault);
		solicitacao.setFilialDestino(destino);
		solicitacao.setUsuario(this.usuarioDefault);
		// Items are created after the request exists, because each item points back to it.
		solicitacao.setItens(criaItens(solicitacao));
		
		return solicitacao;
	}
	

	/**
	 * Builds one item with 2.00 desired and 3.00 available, and leaves its reservation, approved
	 * quantity, serials and transfer item null for the service and the assertions.
	 */
	private Set<SolicitacaoRemessaItem> criaItens(SolicitacaoRemessa solicitacaoRemessa) {
		SolicitacaoRemessaItem item = new SolicitacaoRemessaItem();
		
		item.setId(1L);
		item.setGrade(this.gradeDefault);
		item.setItem(this.produtoDefault);
		item.setQuantidadeAprovada(null);
		item.setQuantidadeDesejada(BigDecimalUtil.quantity(2).setScale(2));
		item.setQuantidadeDisponivel(BigDecimalUtil.quantity(3).setScale(2));
		item.setSolicitacaoRemessa(solicitacaoRemessa);
		item.setReserva(null);
		item.setSeriais(null);
		item.setTransferenciaEstoqueItem(null);
		item.setUnidade(getUnidade());
		
		return (CollectionUtil.setOf(item));
	}
	
	
	/**
	 * Each call builds a new filial, so the destination created in a test is a separate object
	 * from filialDefault.
	 */
	private Filial criaFilial() {
		Filial fil = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		// The filial code is the builder's code cut to at most two characters.
		fil.setCodigoFilial(StringUtil.limitaTamanho(fil.getCodigo(),2));
		return fil;
	}
	
	private Produto getProduto() {
		// The product is active and controls stock, and its unit refers back to the product.
		Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class).ativo().controlandoEstoque().constroi();
		prod.setUnidade(getUnidadeItem(prod));
		return prod;
	}
	
	/**
	 * Reads produtoDefault, so it must run after getProduto in setUp.
	 */
	private RelacionamentoGrade getGrade() {
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(1L);
		grade.setDescricao("Teste");
		grade.setProduto(this.produtoDefault);
		return grade;
	}
	
	private UnidadeItem getUnidadeItem(Produto prod) {
		UnidadeItem und = getUnidadeItem();
		und.setItem(prod);
		return und;
	}
	
	/**
	 * Unit of the item with PADRAO direction and factor 1.0, wrapping a new Unidade.
	 */
	private UnidadeItem getUnidadeItem() {
		UnidadeItem und = new UnidadeItem();
		und.setEntradaSaida(EntradaSaida.PADRAO);
		und.setFatorConversao(1.0);
		und.setUnidade(getUnidade());
		return und;
	}
	
	/**
	 * A new Unidade object on each call, with id 1, factor 1.0 and MULTIPLICA.
	 */
	private Unidade getUnidade() {
		Unidade unid = new Unidade();
		unid.setId(1L);
		unid.setUnidade("UND");
		unid.setAtivo(true);
		unid.setFatorConversao(1.0);
		unid.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		return unid;
	}
	
	/**
	 * Template for the reservation the mocked buscaUltimaReserva returns; the mock overwrites its
	 * item, grade and filial with the call's arguments.
	 */
	private ReservaEstoque criaReserva() {
		ReservaEstoque reserva = new ReservaEstoque();
		reserva.setTipoReserva(TipoReserva.ENTRADA);
		reserva.setItem(this.produtoDefault);
		reserva.setQuantidade(2.0);
		reserva.setRelacionamentoGrade(this.gradeDefault);
		reserva.setFilial(this.filialDefault);
		reserva.setDataReserva(DateUtil.getDataAtual());
		reserva.setUsuario(this.usuarioDefault);
		reserva.setHistorico("Teste");
		// The origin entity name is this test class's qualified name.
		reserva.setEntidadeOrigem("com.ats.estoque.model.service.test.SolicitacaoRemessaServiceTest");
		reserva.setIdOrigem(1L);
		reserva.setReservaAnterior(Double.valueOf(0.0));
		reserva.setTotalReservado(Double.valueOf(2.0));
		return reserva;
	}
	
	
	
	/**
	 * Minimal persistent subclass used only as the origin entity passed to
	 * criaReservaSolicitacoes.
	 */
	private class TestSolicitacaoRemessaService extends PersistentImpl {}

}
