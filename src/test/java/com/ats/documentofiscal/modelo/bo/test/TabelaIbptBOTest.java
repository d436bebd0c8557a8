/*
 * Unit test of the IBPT tax-table business object, run against a real TabelaIbptBOImpl wired to
 * mocked collaborators. setUp builds three tax rows (two NCM, one NBS), matching fiscal
 * classifications, and a filial whose city belongs to the MG Estado. Each test first registers
 * stubs through expectFilial and expectNcmNbs, then calls a lookup or
 * calculaImpostometroPelaClassificacao. The impostometro tests pass in three extractor functions
 * and a document built by criaDocumentoSaida. testAlteraFalhaNoBanco checks that a DAO failure on
 * altera reaches the caller unchanged, and tearDown verifies the mockery after every test.
 */
package com.ats.documentofiscal.modelo.bo.test;

import static com.ats.basico.model.util.builder.ProdutoBuilder.produtoPreenchido;
import static com.ats.basico.model.util.builder.ServicoBuilder.servicoPreenchido;
import static com.ats.framework.model.util.PersistentUtil.isNull;
import static com.ats.framework.util.BigDecimalUtil.ZERO;
import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.NullUtil.stringNotNull;
import static com.ats.framework.util.collection.CollectionUtil.listOf;
import static com.ats.framework.util.collection.CollectionUtil.setOf;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.impl.TabelaIbptBOImpl;
import com.ats.documentofiscal.model.dao.TabelaIbptDAO;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

/**
 * Unit test of TabelaIbptBOImpl with jMock stubs for the DAO and AcessoService, so no database is
 * involved.
 */
public class TabelaIbptBOTest extends TestCase {

	/**
	 * Replaced in each setUp, so expectations never carry over between tests.
	 */
	private Mockery mockery;
	/**
	 * The object under test, created directly rather than taken from a Spring context.
	 */
	private TabelaIbptBOImpl<TabelaIBPT> bo;
	private TabelaIbptDAO<TabelaIBPT> tabelaIbptDAO;
	private AcessoService<Permissao> acessoService;

	private TabelaIBPT tabelaIbptNcm1;
	private TabelaIBPT tabelaIbptNcm2;

	private TabelaIBPT tabelaIbptNbs;

	private ClassificacaoFiscal classificacaoNcm1;
	private ClassificacaoFiscal classificacaoNcm2;

	private ClassificacaoFiscal classificacaoNbs;

	private Filial filial;

	private Estado estado;

	/**
	 * Filled at the end of setUp and read only by the buscaPeloCodigo stub in expectNcmNbs.
	 */
	private Map<Integer, TabelaIBPT> mapaTabelaIBPT;

	@Override
	protected void setUp() throws Exception{
		mockery = new Mockery();
		bo = new TabelaIbptBOImpl<TabelaIBPT>();
		// Unchecked mocks of generic interfaces.
		tabelaIbptDAO = mockery.mock(TabelaIbptDAO.class);
		acessoService = mockery.mock(AcessoService.class);

		// Both mocks must be injected before any test method runs, because the BO reaches the DAO
		// and the filial only through them.
		bo.setDao(tabelaIbptDAO);
		bo.setAcessoService(acessoService);

		// The impostometro tests expect aliqNac to drive the federal total and aliqEstadual and
		// aliqMunicipal the other two, so changing these rates changes the expected 101.39,
		// 131.54, 12.11 and 2.75.
		tabelaIbptNcm1 = new TabelaIBPT();
		tabelaIbptNcm1.setCodigo(73202090);
		tabelaIbptNcm1.setTabela(TipoCodigoTabelaIBPT.NCM);
		tabelaIbptNcm1.setAliqNac(new BigDecimal("18.72"));
		tabelaIbptNcm1.setAliqImp(new BigDecimal("24.89"));
		tabelaIbptNcm1.setAliqEstadual(new BigDecimal("12.00"));
		tabelaIbptNcm1.setAliqMunicipal(new BigDecimal("0.00"));

		tabelaIbptNcm2 = new TabelaIBPT();
		tabelaIbptNcm2.setCodigo(27101932);
		tabelaIbptNcm2.setTabela(TipoCodigoTabelaIBPT.NCM);
		tabelaIbptNcm2.setAliqNac(new BigDecimal("9.80"));
		tabelaIbptNcm2.setAliqImp(new BigDecimal("14.08"));
		tabelaIbptNcm2.setAliqEstadual(new BigDecimal("25.00"));
		tabelaIbptNcm2.setAliqMunicipal(new BigDecimal("0.00"));

		tabelaIbptNbs = new TabelaIBPT();
		tabelaIbptNbs.setCodigo(105012520);
		tabelaIbptNbs.setTabela(TipoCodigoTabelaIBPT.NBS);
		tabelaIbptNbs.setAliqNac(new BigDecimal("13.45"));
		tabelaIbptNbs.setAliqImp(new BigDecimal("14.05"));
		tabelaIbptNbs.setAliqEstadual(new BigDecimal("0.00"));
		tabelaIbptNbs.setAliqMunicipal(new BigDecimal("3.06"));

		classificacaoNcm1 = new ClassificacaoFiscal();
		classificacaoNcm1.setId(1L);
		// The NCM string carries the same digits as tabelaIbptNcm1's numeric code, and
		// testPelaClassificacaoFiscalNcm depends on that match.
		classificacaoNcm1.setCodigoNcm("73202090");

		classificacaoNcm2 = new ClassificacaoFiscal();
		// Ids 1, 3 and 2 mirror the ItemNota ids that use each classification in
		// criaListaItemNota.
		classificacaoNcm2.setId(3L);
		classificacaoNcm2.setCodigoNcm("27101932");

		classificacaoNbs = new ClassificacaoFiscal();
		classificacaoNbs.setId(2L);
		// This classification has only an NBS code, which is what sends
		// testPelaClassificacaoFiscalNbs to tabelaIbptNbs.
		classificacaoNbs.setCodigoNbs("105012520");

		filial = new Filial();
		filial.setId(1L);

		Cidade cid = new Cidade();
		cid.setId(1L);

		Endereco end = new Endereco();
		end.setId(1L);
		end.setCidade(cid);

		filial.setEndereco(end);

		estado = new Estado();
		estado.setId(1L);
		estado.setNome("Minas Gerais");
		estado.setUf("MG");
		estado.setCidades(setOf(cid));

		// Closes the cycle: the Estado lists the city and the city points back to the Estado, so
		// either side can be reached from the filial.
		cid.setEstado(estado);

		// Keyed by code only. The DAO stub ignores table type and Estado, so the three codes must
		// stay distinct.
		mapaTabelaIBPT = new HashMap<Integer, TabelaIBPT>();
		mapaTabelaIBPT.put(tabelaIbptNcm1.getCodigo(), tabelaIbptNcm1);
		mapaTabelaIBPT.put(tabelaIbptNcm2.getCodigo(), tabelaIbptNcm2);
		mapaTabelaIBPT.put(tabelaIbptNbs.getCodigo(), tabelaIbptNbs);
		// Runs after the fixtures are built, so nothing in TestCase.setUp can see half-built
		// state.
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Only "allowing" expectations are registered, so this check never fails for calls that
		// did not happen. It fails only for unexpected ones.
		mockery.assertIsSatisfied();
	}

	public void testPeloNcm(){
		// Expectations must be registered before the BO is called, or the mocks reject the call.
		expectFilial();
		expectNcmNbs();
		// Checks only for a non-null result. Any code missing from the map would give null and
		// fail here.
		assertNotNull(bo.peloNcm(tabelaIbptNcm1.getCodigo()));
	}

	public void testPeloNbs(){
		expectFilial();
		expectNcmNbs();
		assertNotNull(bo.peloNbs(tabelaIbptNbs.getCodigo()));
	}

	public void testPelaClassificacaoFiscalNcm(){
		expectFilial();
		expectNcmNbs();
		// The stub returns the very instance stored in the map, so equality holds without relying
		// on TabelaIBPT.equals.
		assertEquals(tabelaIbptNcm1, bo.pelaClassificacaoFiscal(classificacaoNcm1));
	}

	public void testPelaClassificacaoFiscalNbs(){
		expectFilial();
		expectNcmNbs();
		assertEquals(tabelaIbptNbs, bo.pelaClassificacaoFiscal(classificacaoNbs));
	}

	public void testCalculaImpostometroNotaProdutoPelaClassificacao(){
		// Produto.class selects items 1 and 3, each with a gross total of 395.
		List<ItemNota> lista = criaListaItemNota(Produto.class);
		// The 79 discount is 10% of the two product items' 790 total.
		DocumentoSaida documento = criaDocumentoSaida(Produto.class, currency(79d));

		expectNcmNbs();
		expectFilial();

		TotalImpostometro impostometro = getTotalImpostometro(lista, documento,obtemTotalitem(), obtemClassificacao(), obtemCstCsosn());
		// Each item's share after the discount is 355.5. Federal: 355.5 × 18.72% + 355.5 × 9.80% =
		// 66.5496 + 34.839 = 101.39 rounded to cents. Estadual: 355.5 × 12% + 355.5 × 25% =
		// 131.535, rounded to 131.54.
		realizaValidacao(new BigDecimal("101.39"), new BigDecimal("131.54"), new BigDecimal("0.00"), impostometro);
	}

	public void testCalculaImpostometroNotaServicoPelaClassificacao(){
		List<ItemNota> lista = criaListaItemNota(Servico.class);
		// The discount of 10 is 10% of the single service item's 100.
		DocumentoSaida documento = criaDocumentoSaida(Servico.class, currency(10d));

		expectNcmNbs();
		expectFilial();

		TotalImpostometro impostometro = getTotalImpostometro(lista, documento, obtemTotalitem(), obtemClassificacao(), obtemCstCsosn());
		// The service item keeps 90 of its 100 after the discount of 10. Federal: 90 × 13.45% =
		// 12.105, giving 12.11. Municipal: 90 × 3.06% = 2.754, giving 2.75.
		realizaValidacao(new BigDecimal("12.11"), new BigDecimal("0.00"), new BigDecimal("2.75"), impostometro);
	}

	public void testAlteraFalhaNoBanco(){
		// Gives the row an Estado, a source and validity dates. The stubs below report no existing
		// record and return a fresh ListaMensagens from valida, so the only failure comes from
		// altera.
		tabelaIbptNcm1.setEstado(estado);
		tabelaIbptNcm1.setFonte("Manual");
		tabelaIbptNcm1.setVigenciaInicio(new Date());
		tabelaIbptNcm1.setVigenciaFim(new Date());
		final RuntimeException falha = new RuntimeException("falha ao gravar");
		mockery.checking(new Expectations() {{
			allowing(tabelaIbptDAO).temRegistro(tabelaIbptNcm1); will(returnValue(false));
			allowing(tabelaIbptDAO).valida(tabelaIbptNcm1); will(returnValue(new ListaMensagens()));
			// Unlike the allowing stubs, oneOf is counted. assertIsSatisfied in tearDown fails if
			// altera never reaches the DAO, and a second call is rejected.
			oneOf(tabelaIbptDAO).altera(tabelaIbptNcm1); will(throwException(falha));
		}});
		try {
			bo.altera(tabelaIbptNcm1);
			// fail throws AssertionFailedError, which is an Error, so the RuntimeException catch
			// below cannot swallow it.
			fail("A falha na gravação foi ignorada");
		} catch (RuntimeException e) {
			// assertSame requires the exact exception object, so a wrapped or replaced exception
			// fails the test.
			assertSame(falha, e);
		}
	}

	/**
	 * Passed to the BO as obtemTotalItem, so the BO receives gross item totals from the test
	 * rather than reading them itself.
	 */
	private Function<ItemNota, BigDecimal> obtemTotalitem(){
		return new Function<ItemNota, BigDecimal>() {
			@Override
			public BigDecimal apply(ItemNota cv) {
				// Uses the gross item total (395, 100), not totalRateado.
				return currency(cv.getTotalItem());
			}
		};
	}

	private Function<ItemNota, ClassificacaoFiscal> obtemClassificacao(){
		return new Function<ItemNota, ClassificacaoFiscal>() {
			@Override
			public ClassificacaoFiscal apply(ItemNota cv) {
				// An item without Item yields a null classification.
				return cv.getItem() == null ? null : cv.getItem().getClassificacaoFiscal();
			}
		};
	}

	/**
	 * All test items carry CST "060", so the CSOSN branch never runs in these tests.
	 */
	private Function<ItemNota, String> obtemCstCsosn(){
		return new Function<ItemNota, String>() {
			@Override
			public String apply(ItemNota cv) {
				// CST wins when present. Otherwise the item must carry a CSOSN, or getCsosn()
				// returns null and this throws.
				return !isNull(cv.getCst()) ? stringNotNull(cv.getCst().getCodigoCST()) : stringNotNull(cv.getCsosn().getCodigoCSOSN());
			}
		};
	}

	/**
	 * Thin delegate that keeps the long argument list of the BO call in one place.
	 */
	private TotalImpostometro getTotalImpostometro(List<ItemNota> itens,
										 DocumentoSaida documento,
										 Function<ItemNota, BigDecimal> obtemTotalItem,
										 Function<ItemNota, ClassificacaoFiscal> obtemClassificacao,
										 Function<ItemNota, String> obtemCodigoCSTOuCSOSN){
		return bo.calculaImpostometroPelaClassificacao(itens, documento, obtemTotalItem, obtemClassificacao, obtemCodigoCSTOuCSOSN);
	}

	/**
	 * BigDecimal.equals compares scale as well as value, so expected values must have exactly two
	 * decimals: "101.39" would not equal "101.390".
	 */
	private void realizaValidacao(BigDecimal federal,
								  BigDecimal estadual,
								  BigDecimal municipal,
								  TotalImpostometro impostometro){
		assertNotNull(impostometro);
		assertEquals(federal, impostometro.getValor());
		assertEquals(estadual, impostometro.getVlrImpEstadual());
		assertEquals(municipal, impostometro.getVlrImpMunicipal());
	}

	/**
	 * Registered again in each test because the mockery is recreated in setUp.
	 */
	private void expectNcmNbs(){
		mockery.checking(new Expectations() {{
			// Accepts any arguments. The answer comes from mapaTabelaIBPT by parameter 0, so an
			// unknown code yields null.
			allowing(tabelaIbptDAO).buscaPeloCodigo(with(any(Integer.class)), with(any(TipoCodigoTabelaIBPT.class)), with(any(Estado.class)));
			will(MockUtil.executeFunction("Busca a tabela ibpt pelo contendo o código informado.",
				new Function<Invocation, Object>() {
					@Override
					public Object apply(Invocation inv) {
						// Only the code is used. The table-type and Estado arguments are matched
						// by any() and then ignored.
						Integer codigo = (Integer) inv.getParameter(0);
						return mapaTabelaIBPT.get(codigo);
					}
				}));
		}});
	}

	/**
	 * Stubs getFilial with any number of calls, whether the BO asks once per item or never.
	 */
	private void expectFilial(){
		mockery.checking(new Expectations() {{
			// The filial's address city points back to Estado MG. That Estado is the one the BO
			// can derive for lookups.
			allowing(acessoService).getFilial();
			will(returnValue(filial));
		}});
	}

	/**
	 * Wraps a classification and a currency amount as a key-value pair. No test calls it.
	 */
	@SuppressWarnings("unused")
	private ChaveValor<ClassificacaoFiscal, BigDecimal> dadoClassificacao(ClassificacaoFiscal cf, double valor){
		return new ChaveValorImpl<ClassificacaoFiscal, BigDecimal>(cf, currency(valor));
	}

	/**
	 * A null classeItem gives items 1, 2, 3. A Produto type or subtype gives 1 and 3, and any
	 * other class gives only 2.
	 */
	private List<ItemNota> criaListaItemNota(Class<? extends Item> classeItem){
		// Always reassigned by one of the branches below before it is returned.
		List<ItemNota> lista = null;

		ItemNota itemNota1 = new ItemNota();
		itemNota1.setId(1L);
		itemNota1.setCst(criaCST(1L,"060"));
		itemNota1.setItem(criaItem(1L, classificacaoNcm1, Produto.class));
		// 355.5 and 395 are exact binary doubles, so new BigDecimal(double) adds no representation
		// noise here.
		itemNota1.setTotalRateado(new BigDecimal(355.5));
		itemNota1.setTotalItem(new BigDecimal(395.00));

		ItemNota itemNota3 = new ItemNota();
		itemNota3.setId(3L);
		itemNota3.setCst(criaCST(3L,"060"));
		itemNota3.setItem(criaItem(3L, classificacaoNcm2, Produto.class));
		itemNota3.setTotalRateado(new BigDecimal(355.5));
		itemNota3.setTotalItem(new BigDecimal(395.00));

		ItemNota itemNota2 = new ItemNota();
		itemNota2.setId(2L);
		itemNota2.setCst(criaCST(2L,"060"));
		itemNota2.setItem(criaItem(2L, classificacaoNbs, Servico.class));
		// 90 and 100 are also exact doubles, so these totals carry no representation noise.
		itemNota2.setTotalRateado(new BigDecimal(90.00));
		itemNota2.setTotalItem(new BigDecimal(100.00));

		if (classeItem == null){
			lista = listOf(itemNota1, itemNota2, itemNota3);
		}else{
			// The check runs from Produto toward classeItem, so it is true for Produto or any
			// subclass of it.
			if (Produto.class.isAssignableFrom(classeItem)){
				lista = listOf(itemNota1, itemNota3);
			}else{
				lista = listOf(itemNota2);
			}
		}
		return lista;
	}

	/**
	 * Builds the document the BO rates the items against. The discount and the totals come from a
	 * fresh item list of the same kind as the test's list.
	 */
	private DocumentoSaida criaDocumentoSaida(Class<? extends Item> classeItem, BigDecimal desconto){
		DocumentoSaida doc = new DocumentoSaida();

		doc.setValorNF(criaValorNF());
		// This builds separate ItemNota instances from the test's list. The totals still match
		// because the data is identical.
		List<ItemNota> lista = criaListaItemNota(classeItem);

		// currency is applied to a value the callers already built with currency.
		doc.getValorNF().getDesconto().setValor(currency(desconto));

		// With null, every item counts: 790 for the product document and 100 for the service one.
		doc.getValorNF().getTotalNF().setValorTotalItens(calculaTotalItens(lista, null));

		doc.getValorNF().getTotalNF().setValorTotalProdutos(calculaTotalItens(lista, Produto.class));

		doc.getValorNF().getTotalNF().setValorTotalServicos(calculaTotalItens(lista, Servico.class));

		doc.setItens(lista);
		return doc;
	}

	private BigDecimal calculaTotalItens(List<ItemNota> itens, Class<? extends Item> classeItem){
		// Starts from the shared ZERO constant. add returns new instances, so the constant itself
		// is never changed.
		BigDecimal total = ZERO;

		for(ItemNota item : itens){
			if (classeItem != null){
				// Matches when classeItem is the item's own class or a subclass of it. Products
				// total 790 and services 100.
				if(item.getItem().getClass().isAssignableFrom(classeItem)){
					total = total.add(currency(item.getTotalItem()));
				}
			}else{
				total = total.add(currency(item.getTotalItem()));
			}
		}
		return total;
	}

	/**
	 * Both parts are set here so that getDesconto() and getTotalNF() in criaDocumentoSaida return
	 * objects instead of null.
	 */
	private ValorNF criaValorNF(){
		ValorNF valorNF = new ValorNF();	
		valorNF.setTotalNF(criaTotalNF());
		valorNF.setDesconto(criaDescontoNF());

		return valorNF;
	}

	private TotalNF criaTotalNF(){
		return new TotalNF();
	}


	private DescontoNF criaDescontoNF() {
		return new DescontoNF();
	}

	/**
	 * Every CST is built as active, with the given id and code.
	 */
	private CST criaCST(Long id, String codigo){
		CST cst = new CST();
		cst.setAtivo(true);
		cst.setId(id);
		cst.setCodigoCST(codigo);
		return cst;
	}

	/**
	 * Takes a raw Class so callers can pass Produto.class or Servico.class without generic casts.
	 */
	private Item criaItem(Long id, ClassificacaoFiscal clasfisc, @SuppressWarnings("rawtypes") Class classe){
		Item item = null;
		// True for Produto and its supertypes. Servico, or any other class, takes the else branch.
		if (classe.isAssignableFrom(Produto.class)){
			// The builders fill the remaining fields. Only the classification and the id are
			// overwritten afterwards.
			item =  (Item) produtoPreenchido(Produto.class).constroi();
			item.setClassificacaoFiscal(clasfisc);
		}else{
			item = (Item) servicoPreenchido(Servico.class).constroi();
			item.setClassificacaoFiscal(clasfisc);
		}
		// Set after construction, so it overrides any id the builder may have assigned.
		item.setId(id);
		return item;
	}

	/**
	 * Instance check for Produto. No test calls it.
	 */
	@SuppressWarnings("unused")
	private Boolean isProduto(Item item){
		return item instanceof Produto;
	}
}
