/*
 * Tests a real SolicitacaoRemessaBOImpl wired with jMock mocks for the access service, DAO,
 * transfer BO and code generator. Each test first calls addExpectation, so the current branch,
 * user and next code come from fixed stubs and persistence calls are ignored. It then builds a
 * request holding one item with criaSolicitacao. The tests cover defaults filling, inclusion,
 * validation and transfer creation. The valida* helpers compare the outcome with the stubbed
 * values and with the request's own item, and tearDown checks the mockery after each test.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.bo.impl.SolicitacaoRemessaBOImpl;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class SolicitacaoRemessaBOTest extends TestCase {

	private Mockery mockery;
	private AcessoService<Permissao> acessoService;
	/**
	 * The BO under test is a real instance, not a mock; only its collaborators are mocked.
	 */
	private SolicitacaoRemessaBOImpl<SolicitacaoRemessa> bo;
	private SolicitacaoRemessaDAO<SolicitacaoRemessa> dao;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaBO;
	private GeradorNumerico geradorCodigoSolicitacaoRemessa;

	/**
	 * Handed out by the acessoService stubs; the assertions compare results against these same
	 * instances.
	 */
	private Filial filialDefault;
	private Usuario usuarioDefault;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();

		acessoService = mockery.mock(AcessoService.class);

		bo = new SolicitacaoRemessaBOImpl<SolicitacaoRemessa>();
		dao = mockery.mock(SolicitacaoRemessaDAO.class);
		transferenciaBO = mockery.mock(TransferenciaEstoqueBO.class);
		geradorCodigoSolicitacaoRemessa = mockery.mock(GeradorNumerico.class);

		bo.setAcessoService(acessoService);
		bo.setDao(dao);
		bo.setTransferenciaEstoqueBO(transferenciaBO);
		bo.setGeradorCodigoSolicitacaoRemessa(geradorCodigoSolicitacaoRemessa);

		filialDefault = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		usuarioDefault = new Usuario();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}

	/**
	 * Must run before any BO call, since without these stubs every call on the mocks is
	 * unexpected. allowing and ignoring demand no count, so tests that never reach the DAO or
	 * transfer BO still pass tearDown.
	 */
	private void addExpectation() {
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(filialDefault));

				allowing(acessoService).getUsuario();
				will(returnValue(usuarioDefault));

				allowing(geradorCodigoSolicitacaoRemessa).proximo();
				// Each code request yields 1, the value validaCampoCodigoSolicitacaoRemessa later
				// checks.
				will(returnValue(1l));

				ignoring(dao).inclui(with(any(SolicitacaoRemessa.class)));
				ignoring(dao).altera(with(any(SolicitacaoRemessa.class)));

				// Ignored calls accept any SolicitacaoRemessa argument any number of times.
				ignoring(transferenciaBO).gravaTransferenciasDaSolicitacao(with(any(SolicitacaoRemessa.class)));
			}
		});
	}

	public void testValidaPreenchimentoCamposDefault() {
		addExpectation();

		SolicitacaoRemessa solicitacao = criaSolicitacao();
		// Defaults are checked on a request whose item set is null, so filling them must not
		// depend on items.
		solicitacao.setItens(null);

		bo.preencheDefaults(solicitacao);

		validaCamposNotNullSolicitacaoRemessa(solicitacao);
		validaCamposEqualsSolicitacaoRemessa(solicitacao);
	}

	public void testInclusao() {
		addExpectation();

		SolicitacaoRemessa solicitacao = criaSolicitacao();

		// inclui is expected to fill defaults, take the code from the generator and keep the item
		// linked back to this request.
		bo.inclui(solicitacao);

		validaCamposNotNullSolicitacaoRemessa(solicitacao);
		validaCamposEqualsSolicitacaoRemessa(solicitacao);
		validaCampoCodigoSolicitacaoRemessa(solicitacao);
		validaCamposSolicitacaoRemessaItem(solicitacao, CollectionUtil.primeiro(solicitacao.getItens()));
	}

	public void testValidacaoSemItens() {
		addExpectation();

		SolicitacaoRemessa solicitacao = criaSolicitacao();
		// With a null item set, inclui must reject the request with the "at least one item"
		// message.
		solicitacao.setItens(null);

		try {
			bo.inclui(solicitacao);

			fail("Falha na validação, deveria ter ocorrido erro.");
		} catch (Exception e) {
			boolean estaContido = e.getMessage().matches(".*pelo menos um item para gravar.*");

			if (!estaContido) {
				fail("Erro inesperado.");
			}
		}
	}

	public void testValidacaoCamposObrigatorios() {
		addExpectation();

		SolicitacaoRemessa solicitacao = criaSolicitacao();

		try {
			// valida runs without preencheDefaults or inclui, so no defaults are set and a
			// required-field error naming "Filial solicitante" is expected.
			bo.valida(solicitacao);

			fail("Falha na validação, deveria ter ocorrido erro.");
		} catch (Exception e) {
			boolean estaContido = e.getMessage().matches(".*campo \"Filial solicitante\" é obrigatório.*");

			if (!estaContido) {
				fail("Erro inesperado.");
			}
		}
	}

	public void testCriaTransferencia() {
		addExpectation();

		SolicitacaoRemessa solicitacao = criaSolicitacao();

		// inclui runs first so the request carries defaults and a code before a transfer is built
		// from it.
		bo.inclui(solicitacao);
		// The resulting transfer is read back through solicitacao.getTransferencia.
		bo.criaTransferencia(solicitacao, "Test Fulano");

		validaCamposNotNullSolicitacaoRemessa(solicitacao);
		validaCamposEqualsSolicitacaoRemessa(solicitacao);
		validaCampoCodigoSolicitacaoRemessa(solicitacao);

		TransferenciaEstoque transferencia = retornaTransferencia(solicitacao);

		validaCamposNotNullTransferencia(transferencia);
		validaCamposNulosTransferencia(transferencia);
		validaCamposEqualsTransferencia(transferencia, solicitacao);

		for (TransferenciaEstoqueItem transferenciaEstoqueItem : transferencia.getItens()) {
			validaCamposNulosTransferenciaItens(transferenciaEstoqueItem);
			validaCamposNaoNulosTransferenciaItens(transferenciaEstoqueItem);
			// Every transfer item is compared with the request's single item, since
			// criaSolicitacao builds exactly one.
			validaCamposEqualsTransferenciaItens(transferenciaEstoqueItem, CollectionUtil.primeiro(solicitacao.getItens()));
		}
	}

	public void testCriaTransferenciaPeloItem() {
		addExpectation();

		SolicitacaoRemessa solicitacao = criaSolicitacao();

		bo.inclui(solicitacao);
		// Builds the transfer from the single item instead of from the whole request.
		bo.criaTransferencia(CollectionUtil.primeiro(solicitacao.getItens()));

		validaCamposNotNullSolicitacaoRemessa(solicitacao);
		validaCamposEqualsSolicitacaoRemessa(solicitacao);
		validaCampoCodigoSolicitacaoRemessa(solicitacao);

		// The transfer is reached through the item's link to its transfer item, so the BO must set
		// that link or this line throws a NullPointerException.
		TransferenciaEstoque transferencia = CollectionUtil.primeiro(solicitacao.getItens()).getTransferenciaEstoqueItem().getTransferenciaEstoque();

		validaCamposNotNullTransferencia(transferencia);
		validaCamposNulosTransferencia(transferencia);
		validaCamposEqualsTransferencia(transferencia, solicitacao);

		for (TransferenciaEstoqueItem transferenciaEstoqueItem : transferencia.getItens()) {
			validaCamposNulosTransferenciaItens(transferenciaEstoqueItem);
			validaCamposNaoNulosTransferenciaItens(transferenciaEstoqueItem);
			validaCamposEqualsTransferenciaItens(transferenciaEstoqueItem, CollectionUtil.primeiro(solicitacao.getItens()));
		}
	}

	private void validaCamposNotNullSolicitacaoRemessa(SolicitacaoRemessa solicitacao) {
		assertNotNull(solicitacao);
		assertNotNull(solicitacao.getFilialOrigem());
		assertNotNull(solicitacao.getDataSolicitacao());
		assertNotNull(solicitacao.getUsuario());
	}

	private void validaCamposEqualsSolicitacaoRemessa(SolicitacaoRemessa solicitacao) {
		assertEquals(solicitacao.getFilialOrigem(), filialDefault);
		assertEquals(solicitacao.getUsuario(), usuarioDefault);
		// Compares with a second DateUtil.getDataAtual call, so it passes only when both calls
		// yield equal dates.
		assertEquals(solicitacao.getDataSolicitacao(), DateUtil.getDataAtual());
	}

	private void validaCampoCodigoSolicitacaoRemessa(SolicitacaoRemessa solicitacao) {
		assertNotNull(solicitacao.getCodigo());
		// equals(1) boxes to Integer, so this holds only for an Integer code with value 1,
		// matching the generator stub.
		assertTrue(solicitacao.getCodigo().equals(1));
	}

	private void validaCamposSolicitacaoRemessaItem(SolicitacaoRemessa solicitacaoRemessa, SolicitacaoRemessaItem solicitacaoItem) {
		assertNotNull(solicitacaoItem);
		assertNotNull(solicitacaoItem.getGrade());
		assertNotNull(solicitacaoItem.getItem());
		assertNotNull(solicitacaoItem.getQuantidadeAprovada());
		assertNotNull(solicitacaoItem.getQuantidadeDesejada());
		assertNotNull(solicitacaoItem.getQuantidadeDisponivel());
		assertNotNull(solicitacaoItem.getSolicitacaoRemessa());
		assertNotNull(solicitacaoItem.getUnidade());

		// The item must still point back to the very request instance passed in.
		assertEquals(solicitacaoRemessa, solicitacaoItem.getSolicitacaoRemessa());
	}

	private void validaCamposNotNullTransferencia(TransferenciaEstoque transferencia) {
		assertNotNull(transferencia);
		assertNotNull(transferencia.getDataTransferencia());
		assertNotNull(transferencia.getFilialDestino());
		assertNotNull(transferencia.getFilialOrigem());
		assertNotNull(transferencia.getItens());
		assertNotNull(transferencia.getSolicitacoes());
		assertNotNull(transferencia.getStatusTransferencia());
		assertNotNull(transferencia.getFilialOrigem());
	}

	/**
	 * A new transfer has been neither accepted nor refused at the destination, so these stay null.
	 */
	private void validaCamposNulosTransferencia(TransferenciaEstoque transferencia) {
		assertNull(transferencia.getDataAceiteDestino());
		assertNull(transferencia.getDataRecusaDestino());
		assertNull(transferencia.getUsuarioDestino());
	}

	private void validaCamposEqualsTransferencia(TransferenciaEstoque transferencia, SolicitacaoRemessa solicitacao) {
		// The direction is reversed relative to the request. The transfer goes from the request's
		// destination branch (id 2) to the current branch given by acessoService.
		assertEquals(transferencia.getStatusTransferencia(), StatusTransferencia.ABERTA);
		assertEquals(transferencia.getDataTransferencia(), DateUtil.getDataAtual());
		assertEquals(transferencia.getFilialDestino(), filialDefault);
		assertEquals(transferencia.getFilialOrigem(), solicitacao.getFilialDestino());
		assertEquals(transferencia.getUsuarioOrigem(), usuarioDefault);
		// Only the first linked request is checked; with one request it must be this one.
		assertEquals(transferencia.getSolicitacoes().iterator().next(), solicitacao);
	}

	/**
	 * Newly created transfer items carry no stock or serial relations yet.
	 */
	private void validaCamposNulosTransferenciaItens(TransferenciaEstoqueItem transferenciaItem) {
		assertNull(transferenciaItem.getRelacoesEstoque());
		assertNull(transferenciaItem.getRelacoesSerial());
		assertNull(transferenciaItem.getSeriaisTransferencia());
	}

	private void validaCamposNaoNulosTransferenciaItens(TransferenciaEstoqueItem transferenciaItem) {
		assertNotNull(transferenciaItem);
		assertNotNull(transferenciaItem.getGrade());
		assertNotNull(transferenciaItem.getProduto());
		assertNotNull(transferenciaItem.getQuantidade());
		assertNotNull(transferenciaItem.getQuantidadeConvertida());
		assertNotNull(transferenciaItem.getTransferenciaEstoque());
		assertNotNull(transferenciaItem.getUnidade());
	}

	private void validaCamposEqualsTransferenciaItens(TransferenciaEstoqueItem transferenciaItem, SolicitacaoRemessaItem solicitacaoItem) {
		assertEquals(transferenciaItem.getGrade(), solicitacaoItem.getGrade());
		assertEquals(transferenciaItem.getProduto(), solicitacaoItem.getItem());
		// Transfer quantities are Double while request quantities are BigDecimal. With desired
		// quantity 1 and the unit from getUnidade (factor 1, MULTIPLICA), both plain and converted
		// quantities are expected as 1.0.
		assertEquals(transferenciaItem.getQuantidade(), Double.valueOf(solicitacaoItem.getQuantidadeDesejada().doubleValue()));
		assertEquals(transferenciaItem.getQuantidadeConvertida(), Double.valueOf(solicitacaoItem.getQuantidadeDesejada().doubleValue()));
		assertEquals(transferenciaItem.getUnidade(), solicitacaoItem.getUnidade());
	}

	private TransferenciaEstoque retornaTransferencia(SolicitacaoRemessa solicitacao) {
		// Null-safe read, so a null request yields null and validaCamposNotNullTransferencia
		// reports it.
		return solicitacao != null ? solicitacao.getTransferencia() : null;
	}

	private SolicitacaoRemessa criaSolicitacao() {
		SolicitacaoRemessa solicitacao = new SolicitacaoRemessa();
		// Destination branch id 2, which the created transfer must later use as its origin.
		solicitacao.setFilialDestino(criaFilial(2l));
		// The set holds exactly one item, and that item keeps a back-reference to this request.
		solicitacao.setItens(CollectionUtil.setOf(criaItemSolicitacao(solicitacao)));

		return solicitacao;
	}

	private SolicitacaoRemessaItem criaItemSolicitacao(SolicitacaoRemessa solicitacao) {
		SolicitacaoRemessaItem item = new SolicitacaoRemessaItem();

		item.setGrade(getGrade());
		item.setItem(getProduto());
		// Approved 1, desired 1, available 2; only the desired quantity feeds the transfer
		// assertions.
		item.setQuantidadeAprovada(new BigDecimal(1));
		item.setQuantidadeDesejada(new BigDecimal(1));
		item.setQuantidadeDisponivel(new BigDecimal(2));
		// Reserve, serials and transfer link start null, so the BO, not the fixture, must create
		// the transfer link checked by testCriaTransferenciaPeloItem.
		item.setReserva(null);
		item.setSeriais(null);
		item.setSolicitacaoRemessa(solicitacao);
		item.setUnidade(getUnidade());
		item.setTransferenciaEstoqueItem(null);

		return item;
	}

	private Produto getProduto() {
		return ProdutoBuilder.produtoPreenchido(Produto.class).ativo().comUnidade("UN").controlandoEstoque().constroi();
	}

	private RelacionamentoGrade getGrade() {
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(1l);
		grade.setDescricao("Teste");

		return grade;
	}

	private Unidade getUnidade() {
		Unidade unid = new Unidade();
		unid.setId(1l);
		unid.setUnidade("UND");
		unid.setAtivo(true);
		// Factor 1 with MULTIPLICA is what lets validaCamposEqualsTransferenciaItens expect the
		// converted quantity to equal the desired one.
		unid.setFatorConversao(1d);
		unid.setDivideMutiplica(DivideMultiplica.MULTIPLICA);

		return unid;
	}

	private Filial criaFilial(Long id) {
		// A filled branch from the builder, with only the id overridden so it differs from the
		// default branch's identity.
		Filial fil = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		fil.setId(id);

		return fil;
	}
}
