/*
 * Unit-tests ItemBOImpl by building it directly and injecting jMock mocks for every collaborator
 * through its setters. Each test first registers the calls it allows on those mocks, then drives
 * one BO method with prepared or null inputs. A call not covered by an expectation makes jMock
 * throw an Error, which the tests' catch blocks for ValidationException or Exception do not
 * absorb. Most blocks accept either the asserted result or a logged ValidationException. In
 * contrast, fail() raises an assertion error that escapes those catches.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.EmpresaBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.impl.ItemBOImpl;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemBOTest extends TestCase {

	/**
	 * Records each expected rejection at debug level, with the exception attached.
	 */
	private final static Logger logger = LoggerFactory.getLogger(ItemBOTest.class);

	/**
	 * Recreated in setUp for every test, so expectations registered by one test do not carry into
	 * the next.
	 */
	private Mockery mockery;
	private ItemBOImpl<Item> bo;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private ItemDAO<Item> itemDAO;
	private EmpresaBO<Empresa> empresaBO;
	private GrupoBO<Grupo> grupoBO;
	private FilialBO<Filial> filialBO;
	private CampoLivreEntidadeService campoLivreEntidadeService;
	private AcessoService<Permissao> acessoService;
	/**
	 * Built by PessoaBuilder; acessoService.getFilial returns it once addExpectationDefaul has
	 * been registered.
	 */
	private Filial filialDefault;

	/**
	 * Builds a fresh BO and fresh mocks before each test. Every collaborator is injected before
	 * any test body runs, so BO methods reach mocks rather than null fields.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		this.mockery = new Mockery();
		this.bo = new ItemBOImpl<>();

		this.tabelaPrecoBO = mockery.mock(TabelaPrecoBO.class);
		this.itemDAO = mockery.mock(ItemDAO.class);
		this.empresaBO = mockery.mock(EmpresaBO.class);
		this.grupoBO = mockery.mock(GrupoBO.class);
		this.filialBO = mockery.mock(FilialBO.class);
		this.campoLivreEntidadeService = mockery.mock(CampoLivreEntidadeService.class);
		this.acessoService = mockery.mock(AcessoService.class);

		this.bo.setAcessoServ(acessoService);
		this.bo.setTabelaPrecoBO(tabelaPrecoBO);
		this.bo.setDao(itemDAO);
		this.bo.setEmpresaBO(empresaBO);
		this.bo.setGrupoBO(grupoBO);
		this.bo.setFilialBO(filialBO);
		this.bo.setCampoLivreEntidadeService(campoLivreEntidadeService);
		this.filialDefault = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
	}

	/**
	 * Allows exactly one getFilial call, answered with filialDefault; testListaCodigoReferencia is
	 * the test that registers it.
	 */
	public void addExpectationDefaul() {
		mockery.checking(new Expectations() {
			{
				oneOf(acessoService).getFilial();
				will(returnValue(filialDefault));
			}
		});
	}

	/**
	 * Mutates one Item step by step, expecting each partial state to be rejected. It then
	 * completes the item and requires valida to succeed and fill in the reference.
	 */
	@SuppressWarnings("unchecked")
	public void testValidaPojo() {

		mockery.checking(new Expectations() {
			{
				// Answers group lookups with MockUtil.echo() and requires at least one such
				// lookup.
				atLeast(1).of(grupoBO).busca(with(any(Grupo.class)));
				will(MockUtil.echo());
				allowing(itemDAO).valida(with(any(Item.class)));
				will(returnValue(new ListaMensagens()));
				// Has no will clause, so jMock answers this call with its default result.
				allowing(campoLivreEntidadeService).valida(with(any(SuporteCampoLivre.class)));
			}
		});

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(filialBO).buscaTodos();
				will(returnValue(new ArrayList<Filial>()));
			}
		});

		Item item = new Item();

		// An Item with nothing set must be rejected; fail() is not caught here because it does not
		// throw a ValidationException.
		try {
			this.bo.valida(item);
			fail("Aceitou teste sem nada informado.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			Grupo grupo = new Grupo();
			// A group whose subgroup collection is null.
			grupo.setSubGrupos(null);
			item.setGrupo(grupo);
			this.bo.valida(item);
			fail("Aceitou teste do sub grupo não informado para grupo.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			// A price row whose TabelaPreco is a bare new instance, attached to the same item.
			TabelaPrecoItem preco = new TabelaPrecoItem();
			TabelaPreco tabelaPreco = new TabelaPreco();
			preco.setItem(item);
			preco.setMarkup(1.0d);
			preco.setPeriodo(PeriodoUtil.mes());
			preco.setPreco(100.0d);
			preco.setTabelaPreco(tabelaPreco);
			item.setPrecos(CollectionUtil.listOf(preco));
			this.bo.valida(item);
			fail("Aceitou teste da tabela de preco.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			ValorCampoLivre livre = new ValorCampoLivre();
			// Adds one empty free-field value to the item's free fields.
			item.setCamposLivres(CollectionUtil.setOf(livre));
			this.bo.valida(item);
			fail("Aceitou teste do Valor campo livre.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			// Clears the id and sets an empty code.
			item.setId(null);
			item.setCodigo("");
			this.bo.valida(item);
			fail("Aceitou teste do Valor campo livre.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		// Unlike the blocks above, this call is outside any try, so a ValidationException here
		// fails the test. The item must now pass, with reference generation on and an empty
		// reference to fill.
		item.setGerarReferenciaItem(true);
		item.setCodigo("000000009");
		item.setDescricao("Teste gerar referência do item");
		// Reuses the Grupo attached in the second block, which stays on the item.
		item.getGrupo().setAtivo(true);
		item.setUnidade(new UnidadeItem());
		item.getUnidade().setUnidade(new Unidade());
		item.getUnidade().getUnidade().setAtivo(true);
		item.setReferencia("");

		this.bo.valida(item);

		// Worked case: codigo "000000009" with generation enabled must yield the 13-character
		// reference "7000000000009".
		assertEquals("7000000000009", item.getReferencia());

	}

	/**
	 * With no valid price tables, an item whose only price row has a non-default table, and a null
	 * item, must each give null or a ValidationException.
	 */
	public void testGetPrecoPadrao() {
		Item item = new Item();
		TabelaPrecoItem precoItem = new TabelaPrecoItem();
		TabelaPreco preco = new TabelaPreco();

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(tabelaPrecoBO).listaTabelasValidasFilialLogada();
				will(returnValue(new ArrayList<TabelaPreco>()));
			}
		});

		try {
			preco.setPadrao(false);
			precoItem.setTabelaPreco(preco);
			item.setPrecos(CollectionUtil.listOf(precoItem));
			TabelaPrecoItem tabelaPreco = this.bo.getPrecoPadrao(item);
			assertNull(tabelaPreco);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
		try {
			TabelaPrecoItem tabelaPreco = this.bo.getPrecoPadrao(null);
			assertNull(tabelaPreco);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	public void testGetTabelasPadrao() {

		mockery.checking(new Expectations() {
			{
				// exactly(1) allows a single lookup of the logged branch's valid tables.
				exactly(1).of(tabelaPrecoBO).listaTabelasValidasFilialLogada();
				will(returnValue(new ArrayList<TabelaPreco>()));
			}
		});
		try {
			// An empty table list must still produce a non-null result.
			List<TabelaPreco> precos = this.bo.getTabelasPadrao();
			assertNotNull(precos);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	public void testBuscaPeloCodigo() {
		// Declared as an effectively final local so the anonymous Expectations block can capture
		// it.
		String codigo = null;

		mockery.checking(new Expectations() {
			{
				// The DAO lookup is allowed once, with a null code, and answers null.
				exactly(1).of(itemDAO).buscaPeloCodigo(codigo);
				will(returnValue(null));
			}
		});

		try {
			// Both the null and the empty code must raise ValidationException; returning normally
			// reaches fail().
			this.bo.buscaPeloCodigo(codigo);
			fail("Aceito com o codigo null");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			this.bo.buscaPeloCodigo("");
			fail("Aceito com o codigo vazio");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	public void testBuscaCodigoReferencia() {
		String codigoReferencia = null;

		mockery.checking(new Expectations() {
			{
				exactly(1).of(itemDAO).buscaPeloCodigo(with(any(String.class)));
				will(returnValue(with(any(Item.class))));
			}
		});

		mockery.checking(new Expectations() {
			{
				// Any field/type lookup on the DAO answers with an empty list, and at least one
				// such call is expected.
				atLeast(1).of(itemDAO).listaPorCampo(with(any(String.class)), with(any(TipoReferenciaItemEstoque.class)));
			    will(returnValue(new ArrayList<Item>()));
			}
		});

		try {
			// A null or empty reference must give null or a ValidationException.
			Item retorno = this.bo.buscaCodigoReferencia(codigoReferencia);
			assertNull(retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			Item retorno = this.bo.buscaCodigoReferencia("");
			assertNull(retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			Item retorno = this.bo.buscaCodigoReferencia("123");
			assertNotSame(new Item(), retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	/**
	 * Uses no mocks, so obtemCodigoReferencia must not touch any collaborator in these cases.
	 */
	public void testObtemCodigoReferencia() {
		Item item = new Item();
		try {
			// A null reference type must give null.
			String retorno = this.bo.obtemCodigoReferencia(null, item);
			assertNull(retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			// The CODIGO type on an item with no code must give null.
			String retorno = this.bo.obtemCodigoReferencia(TipoReferenciaItemEstoque.CODIGO, item);
			assertNull(retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			item.setCodigo("00000001");
			String retorno = this.bo.obtemCodigoReferencia(TipoReferenciaItemEstoque.CODIGO, item);
			// assertSame checks identity, so the method must return the item's own code String,
			// not a copy.
			assertSame(item.getCodigo(), retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			item.setReferencia("124132421");
			String retorno = this.bo.obtemCodigoReferencia(TipoReferenciaItemEstoque.REFERENCIA, item);
			// Likewise, the REFERENCIA type must hand back the exact referencia instance.
			assertSame(item.getReferencia(), retorno);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	@SuppressWarnings("unchecked")
	public void testGetTabelaPadrao() {
		mockery.checking(new Expectations() {
			{
				exactly(1).of(tabelaPrecoBO).listaTabelasValidasFilialLogada();
				will(returnValue(new ArrayList<TabelaPreco>()));
			}
		});

		try {
			// With no valid tables for the logged branch, there is no default table, so the result
			// must be null.
			TabelaPreco preco = this.bo.getTabelaPadrao();
			assertNull(preco);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	/**
	 * Registers no expectations, so stock for an item with a grade, and for null arguments, must
	 * be computed without any collaborator call and equal 0.0.
	 */
	public void testGetEstoquePojoRelacionamentoGrade() {
		Item item = new Item();
		RelacionamentoGrade grade = new RelacionamentoGrade();

		try {
			item.setCodigo("00000001");
			Double valor = this.bo.getEstoque(item, grade);
			// Double.equals is used here, which also tells -0.0 apart from 0.0.
			assertEquals(Double.valueOf(0d), valor);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			Double valor = this.bo.getEstoque(null, null);
			assertEquals(Double.valueOf(0d), valor);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	/**
	 * The same contract as the stock test, applied to reserved stock.
	 */
	public void testGetEstoqueReservadoPojoRelacionamentoGrade() {
		Item item = new Item();
		RelacionamentoGrade grade = new RelacionamentoGrade();

		try {
			item.setCodigo("00000001");
			Double reservado = this.bo.getEstoqueReservado(item, grade);
			assertEquals(Double.valueOf(0d), reservado);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			Double reservado = this.bo.getEstoqueReservado(null, null);
			assertEquals(Double.valueOf(0d), reservado);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

	}

	/**
	 * Unlike the grade variants, this catches any Exception, so runtime failures are logged;
	 * assertion errors still propagate.
	 */
	public void testGetEstoquePojo() {
		Item item = new Item();

		try {
			Double estoque = this.bo.getEstoque(item);
			assertEquals(Double.valueOf(0d), estoque);
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
		try {
			Double estoque = this.bo.getEstoque(null);
			assertEquals(Double.valueOf(0d), estoque);
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
	}

	public void testGetEstoqueReservadoPojo() {
		Item item = new Item();
		try {
			Double valor = this.bo.getEstoqueReservado(item);
			assertEquals(Double.valueOf(0d), valor);
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			Double valor = this.bo.getEstoqueReservado(null);
			assertEquals(Double.valueOf(0d), valor);
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
	}

	/**
	 * Produto instances are passed where an Item is expected. Each non-null call must deproxy
	 * through itemDAO exactly once, and the flag is read from the deproxied object.
	 */
	public void testUsaSeriais() {

		Item item = new Item();
		item.setId(1L);
		Produto produtoSemSerie = new Produto();
		produtoSemSerie.setId(2L);

		Produto produtoComSerie = new Produto();
		produtoComSerie.setId(3L);
		// Only this product enables serial numbers, so it is the single case expected to return
		// true.
		produtoComSerie.setUsaSerial(true);

		mockery.checking(new Expectations() {
			{
				oneOf(itemDAO).deproxy(item, Item.class);
				will(returnValue(item));
			}
		});
		boolean usa = this.bo.usaSeriais(item);
		assertFalse(usa);

		// No expectation covers this call, so a null item must return false without reaching
		// itemDAO.
		usa = this.bo.usaSeriais(null);
		assertFalse(usa);

		// Expectations accumulate on the same Mockery; each new oneOf adds one more allowed call
		// beside the earlier ones.
		mockery.checking(new Expectations() {
			{
				oneOf(itemDAO).deproxy(produtoSemSerie, Item.class);
				will(returnValue(produtoSemSerie));
			}
		});
		usa = this.bo.usaSeriais(produtoSemSerie);
		assertFalse(usa);

		mockery.checking(new Expectations() {
			{
				oneOf(itemDAO).deproxy(produtoComSerie, Item.class);
				will(returnValue(produtoComSerie));
			}
		});
		usa = this.bo.usaSeriais(produtoComSerie);
		assertTrue(usa);

	}

	/**
	 * deproxy answers null here, so usaGrade must return false or throw an Exception, which is
	 * logged.
	 */
	public void testUsaGrade() {

		Item item = new Item();

		mockery.checking(new Expectations() {
			{
				oneOf(itemDAO).deproxy(item, Item.class);
				will(returnValue(null));
			}
		});
		try {
			boolean usa = this.bo.usaGrade(item);
			assertFalse(usa);
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
		try {
			// A null item must give false without any DAO call, since no expectation covers one.
			boolean usa = this.bo.usaGrade(null);
			assertEquals(false, usa);
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
	}

	/**
	 * oneOf allows only a single getFilial and a single DAO listing across all three lookups
	 * below. A second invocation of either would be unexpected, and jMock would reject it with an
	 * Error.
	 */
	public void testListaCodigoReferencia() {

		addExpectationDefaul();
		
		mockery.checking(new Expectations() {
			{
				// Every argument is matched with any(), and the mock answers with an empty list.
				oneOf(itemDAO).listaCodigoReferencia(with(any(String.class)), with(any(Boolean.class)),
						with(any(Integer.class)), with(any(Boolean.class)), with(any(Filial.class)));
				will(returnValue(new ArrayList<>()));
			}
		});

		try {
			// The empty, null and numeric search strings must each return a non-null list or raise
			// ValidationException.
			List<RetornoLookupReferencia> cod = this.bo.listaCodigoReferencia("");
			assertNotNull(cod);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		try {
			List<RetornoLookupReferencia> cod = this.bo.listaCodigoReferencia(null);
			assertNotNull(cod);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
		try {
			List<RetornoLookupReferencia> cod = this.bo.listaCodigoReferencia("100299");
			assertNotNull(cod);
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
	}

	/**
	 * Two inclusion attempts must both be rejected. The flush and company expectations are
	 * registered once per attempt, because exactly(1) on empresaBO.buscaTodos admits only one call
	 * per registration.
	 */
	public void testInclui() {

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(grupoBO).busca(with(any(Grupo.class)));
				will(MockUtil.echo());
			}
		});

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(filialBO).buscaTodos();
				will(returnValue(new ArrayList<Filial>()));
			}
		});

		Item item = new Item();

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(itemDAO).flush();
				will(returnValue(null));
				exactly(1).of(empresaBO).buscaTodos();
				will(returnValue(new ArrayList<Empresa>()));
			}
		});
		try {
			this.bo.inclui(item);
			fail("Passou sem informa nenhum campo.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(itemDAO).flush();
				will(returnValue(null));
				exactly(1).of(empresaBO).buscaTodos();
				will(returnValue(new ArrayList<Empresa>()));
			}
		});
		try {
			TabelaPrecoItem preco = new TabelaPrecoItem();
			item.setAtivo(true);
			item.setDescricao("descricao");
			// The subgroup points to a different Grupo instance from the item's own group.
			item.setGrupo(new Grupo());
			item.setSubGrupo(new SubGrupo());
			item.getSubGrupo().setGrupo(new Grupo());
			item.setUnidade(new UnidadeItem());
			item.setPrecos(CollectionUtil.listOf(preco));
			// Even with these fields filled, inclusion must still end in ValidationException;
			// returning normally reaches fail().
			this.bo.inclui(item);
			fail("Passou informando os campo obrigatorio.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
	}

	/**
	 * Repeats the setup of testInclui and drives inclui with the same empty item and then the same
	 * partly filled item, expecting both to be rejected.
	 */
	public void testAltera() {

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(grupoBO).busca(with(any(Grupo.class)));
				will(MockUtil.echo());
			}
		});

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(filialBO).buscaTodos();
				will(returnValue(new ArrayList<Filial>()));
			}
		});

		Item item = new Item();

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(itemDAO).flush();
				will(returnValue(null));
				exactly(1).of(empresaBO).buscaTodos();
				will(returnValue(new ArrayList<Empresa>()));
			}
		});
		try {
			this.bo.inclui(item);
			fail("Passou sem informa nenhum campo.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(itemDAO).flush();
				will(returnValue(null));
				exactly(1).of(empresaBO).buscaTodos();
				will(returnValue(new ArrayList<Empresa>()));
			}
		});
		try {
			TabelaPrecoItem preco = new TabelaPrecoItem();
			item.setAtivo(true);
			item.setDescricao("descricao");
			item.setGrupo(new Grupo());
			item.setSubGrupo(new SubGrupo());
			item.getSubGrupo().setGrupo(new Grupo());
			item.setUnidade(new UnidadeItem());
			item.setPrecos(CollectionUtil.listOf(preco));
			this.bo.inclui(item);
			fail("Passou informando os campo obrigatorio.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
	}

}
