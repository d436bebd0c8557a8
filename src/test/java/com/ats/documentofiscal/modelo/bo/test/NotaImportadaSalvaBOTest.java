/*
 * Unit tests for NotaImportadaSalvaBOImpl in which jMock replaces the DAO and the four
 * collaborating BOs. testSalva checks two cases. A note that busca does not find is validated and
 * included. A note that busca does find is validated, altered and serialised into JSON on the
 * stored record. testCarrega works the other way and rebuilds a note from stored JSON, resolving
 * the purchase order, products, units and grades through the mocked BOs. setUp builds a new
 * mockery and a new BO for every test, and tearDown checks that every expected call really
 * happened.
 */
package com.ats.documentofiscal.modelo.bo.test;

import br.inf.portalfiscal.nfe.TNFe;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.bo.impl.NotaImportadaSalvaBOImpl;
import com.ats.documentofiscal.model.dao.NotaImportadaSalvaDAO;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testes do BO {@link NotaImportadaSalvaBO}.
 * 
 */
public class NotaImportadaSalvaBOTest extends TestCase {

	/**
	 * Shared by setUp, both tests and tearDown; the mocks created from it report to it.
	 */
	private Mockery mockery;
	private NotaImportadaSalvaBOImpl<NotaImportadaSalva> bo;
	private NotaImportadaSalvaDAO<NotaImportadaSalva> dao;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	private ItemBO<Item> itemBO;
	private UnidadeBO<Unidade> unidadeBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Jmock
		mockery = new Mockery();

		// BO e DAO
		bo = new NotaImportadaSalvaBOImpl<NotaImportadaSalva>();
		// Mocks are created from raw classes, so these assignments are unchecked conversions.
		dao = mockery.mock(NotaImportadaSalvaDAO.class);
		ordemCompraBO = mockery.mock(OrdemCompraBO.class);
		itemBO = mockery.mock(ItemBO.class);
		unidadeBO = mockery.mock(UnidadeBO.class);
		relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);

		// Seta dependências
		bo.setDao(dao);
		bo.setOrdemCompraBO(ordemCompraBO);
		bo.setItemBO(itemBO);
		bo.setUnidadeBO(unidadeBO);
		bo.setRelacionamentoGradeBO(relacionamentoGradeBO);
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// A oneOf expectation that the BO never triggers fails the test here, after the superclass
		// teardown.
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa o método {@link NotaImportadaSalvaBO#salva(NotaImportada)}.
	 */
	public void testSalva() {
		// Primeiro testa o caso que ainda não existe (inclusão)
		final NotaImportada notaImportadaNova = new NotaImportada();
		// busca returning null selects the inclusion path, where valida and inclui are expected
		// once each and altera must not be called. aNonNull is used because the NotaImportadaSalva
		// is created inside the BO and cannot be referenced here. No jMock Sequence is declared,
		// so call order is not checked.
		mockery.checking(new Expectations() {
			{
				oneOf(dao).busca(notaImportadaNova);
				will(returnValue(null));
				oneOf(dao).valida(with(aNonNull(NotaImportadaSalva.class)));
				will(returnValue(new ListaMensagens()));
				oneOf(dao).inclui(with(aNonNull(NotaImportadaSalva.class)));
			}
		});
		bo.salva(notaImportadaNova);

		// Agora monta um pojo falso
		final NotaImportada notaImportadaExistente = new NotaImportada();
		// The key only needs to be recognisable in the generated JSON, where it is later searched
		// for.
		notaImportadaExistente.setChaveNFe("01234567890123456789012345678901234567891234");
		notaImportadaExistente.setBaseIcmsFrete(BigDecimalUtil.currency(Double.valueOf(99.7D)));
		notaImportadaExistente.setAliquotaIcmsFrete(BigDecimalUtil.currency(Double.valueOf(13.2D)));

		Unidade unidade = new Unidade();
		unidade.setUnidade("UN");

		ItemNotaImportada itemImportada1 = new ItemNotaImportada();
		itemImportada1.setDet(new TNFe.InfNFe.Det());
		itemImportada1.getDet().setNItem(Integer.valueOf(1));
		// Both items get builder-filled products; their codes are what the JSON assertions look
		// for.
		itemImportada1.setProduto(ProdutoBuilder.produtoPreenchido(Produto.class).constroi());
		itemImportada1.setUnidade(unidade);

		ItemNotaImportada itemImportada2 = new ItemNotaImportada();
		itemImportada2.setDet(new TNFe.InfNFe.Det());
		itemImportada2.getDet().setNItem(Integer.valueOf(2));
		itemImportada2.setProduto(ProdutoBuilder.produtoPreenchido(Produto.class).constroi());
		itemImportada2.setUnidade(unidade);
		SerialAuxiliar serial1 = new SerialAuxiliar();
		serial1.setNumero("0001");
		SerialAuxiliar serial2 = new SerialAuxiliar();
		serial2.setNumero("0002");
		// Only the second item carries serials, giving the JSON one item with an empty serial set
		// and one with two.
		itemImportada2.setSeriais(CollectionUtil.setOf(serial1, serial2));

		notaImportadaExistente.setItens(CollectionUtil.listOf(itemImportada1, itemImportada2));
		// Exemplo em JSON:
		// {
		// chave : '01234567890123456789012345678901234567891234',
		// ordemCompra : 3127,
		// baseIcmsFrete : 99.70,
		// aliquotaIcmsFrete : 13.20,
		// itens : [
		// {
		// sequencia : 1,
		// produto : '00000001',
		// unidade : 'UN',
		// seriais : [ ],
		// grades : [ ]
		// },
		// {
		// sequencia : 2,
		// produto : '00000002',
		// unidade : 'UN',
		// seriais : [
		// {
		// serial : '0001'
		// }, {
		// serial : '0002'
		// }
		// ],
		// grades : [
		// {
		// grade : 789,
		// quantidade : 1,
		// preco : 3.55,
		// descontoValor : 1.15,
		// descontoPercentual : 25
		// }
		// ]
		// }
		// ]
		// }

		// Agora testa o caso que já existe (alteração)
		final NotaImportadaSalva notaImportadaSalva = new NotaImportadaSalva();
		notaImportadaSalva.setId(Long.valueOf(333L));
		mockery.checking(new Expectations() {
			{
				// busca returns an existing record, which selects the alteration path. valida and
				// altera are expected with that same instance, so the BO must hand the found
				// object on rather than a new one. That is also why its JSON can be checked
				// afterwards.
				oneOf(dao).busca(notaImportadaExistente);
				will(returnValue(notaImportadaSalva));
				oneOf(dao).valida(notaImportadaSalva);
				will(returnValue(new ListaMensagens()));
				oneOf(dao).altera(notaImportadaSalva);
			}
		});
		bo.salva(notaImportadaExistente);

		// Verifica se gerou o Json
		assertNotNull(notaImportadaSalva.getJson());
		// The JSON is checked only by substring, so field layout and formatting are not verified.
		assertTrue(notaImportadaSalva.getJson().contains(notaImportadaExistente.getChaveNFe()));
		assertTrue(notaImportadaSalva.getJson().contains(itemImportada1.getProduto().getCodigo()));
		assertTrue(notaImportadaSalva.getJson().contains(itemImportada2.getProduto().getCodigo()));
	}

	/**
	 * Testa o método {@link NotaImportadaSalvaBO#carrega(NotaImportada)}.
	 */
	public void testCarrega() {
		// Primeiro testa o caso que ainda não existe
		final BigDecimal aliquotaFreteNotaNova = BigDecimalUtil.currency(Double.valueOf(15.7D));
		// A note that busca cannot find has to keep its own values; here that is an ICMS freight
		// rate of 15.70.
		final NotaImportada notaImportadaNova = new NotaImportada();
		notaImportadaNova.setChaveNFe("9876543210987654321098765432104321");
		notaImportadaNova.setAliquotaIcmsFrete(aliquotaFreteNotaNova);
		// Only busca is expected, so a call to any collaborator on this path fails the test.
		mockery.checking(new Expectations() {
			{
				oneOf(dao).busca(notaImportadaNova);
				will(returnValue(null));
			}
		});
		bo.carrega(notaImportadaNova);

		// Verifica se deixou intacto
		assertEquals(aliquotaFreteNotaNova, notaImportadaNova.getAliquotaIcmsFrete());

		// Agora monta um pojo falso
		final NotaImportada notaImportadaExistente = new NotaImportada();
		// The items carry only nItem 1 and 2. The assertions at the end expect nItem 1 to receive
		// produto '00000001' and nItem 2 to receive '00000002', the same pairing as the JSON's
		// sequencia values.
		ItemNotaImportada itemImportada1 = new ItemNotaImportada();
		itemImportada1.setDet(new TNFe.InfNFe.Det());
		itemImportada1.getDet().setNItem(1);
		ItemNotaImportada itemImportada2 = new ItemNotaImportada();
		itemImportada2.setDet(new TNFe.InfNFe.Det());
		itemImportada2.getDet().setNItem(2);
		notaImportadaExistente.setItens(CollectionUtil.listOf(itemImportada1, itemImportada2));

		// The codes match the JSON so the buscaPeloCodigo expectations are met with exactly these
		// arguments.
		final Produto produto1 = ProdutoBuilder.produtoPreenchido(Produto.class).comCodigo("00000001").constroi();
		final Produto produto2 = ProdutoBuilder.produtoPreenchido(Produto.class).comCodigo("00000002").constroi();
		Unidade unidade = new Unidade();
		unidade.setUnidade("UN");

		// Exemplo em JSON:
		// {
		// chave : '01234567890123456789012345678901234567891234',
		// ordemCompra : 3127,
		// baseIcmsFrete : 99.70,
		// aliquotaIcmsFrete : 13.20,
		// itens : [
		// {
		// sequencia : 1,
		// produto : '00000001',
		// unidade : 'UN',
		// seriais : [ ],
		// grades : [ ]
		// },
		// {
		// sequencia : 2,
		// produto : '00000002',
		// unidade : 'UN',
		// seriais : [
		// {
		// serial : '0001'
		// }, {
		// serial : '0002'
		// }
		// ],
		// grades : [
		// {
		// grade : 789,
		// quantidade : 1,
		// preco : 3.55,
		// descontoValor : 1.15,
		// descontoPercentual : 25
		// }
		// ]
		// }
		// ]
		// }
		final NotaImportadaSalva notaImportadaSalva = new NotaImportadaSalva();
		// Uses unquoted keys and single-quoted strings, so the BO's parsing has to accept that
		// form for this test to pass.
		notaImportadaSalva
				.setJson("{   chave : '01234567890123456789012345678901234567891234',   ordemCompra : 3127,   baseIcmsFrete : 99.70,   aliquotaIcmsFrete : 13.20,   itens : [ {     sequencia : 1,     produto : '00000001',     unidade : 'UN',     seriais : [ ],     grades : [ ]   }, {     sequencia : 2,     produto : '00000002',     unidade : 'UN',     seriais : [ {       serial : '0001'     }, {       serial : '0002'     } ],     grades : [ {       grade : 789,       quantidade : 1,       preco : 3.55,       descontoValor : 1.15,       descontoPercentual : 25     } ]   } ] } ");

		// Each lookup is driven by a JSON value: ordemCompra 3127 goes to buscaPeloId(3127L), each
		// product code to buscaPeloCodigo, 'UN' to lookupPorChave, and grade 789 to
		// buscaPeloId(789L). Both items use 'UN', but lookupPorChave is expected only once. A
		// second lookup of the same unit therefore fails the test.
		mockery.checking(new Expectations() {
			{
				oneOf(dao).busca(notaImportadaExistente);
				will(returnValue(notaImportadaSalva));

				// Testa ordem de compra relacionada
				oneOf(ordemCompraBO).buscaPeloId(3127L);
				will(returnValue(new OrdemCompra()));

				// Testa itens
				oneOf(itemBO).buscaPeloCodigo(produto1.getCodigo());
				will(returnValue(produto1));
				oneOf(itemBO).buscaPeloCodigo(produto2.getCodigo());
				will(returnValue(produto2));

				// Testa unidades
				oneOf(unidadeBO).lookupPorChave(unidade.getUnidade());
				will(returnValue(unidade));

				// Testa grades
				oneOf(relacionamentoGradeBO).buscaPeloId(789L);
				will(returnValue(new RelacionamentoGrade()));

			}
		});
		bo.carrega(notaImportadaExistente);

		// Verifica se carregou
		assertNotNull(notaImportadaExistente.getOrdemCompra());
		// The stored 13.20 rate replaces whatever the note held; baseIcmsFrete from the JSON is
		// not asserted.
		assertEquals(BigDecimalUtil.currency(Double.valueOf(13.2D)), notaImportadaExistente.getAliquotaIcmsFrete());
		assertEquals("00000001", itemImportada1.getProduto().getCodigo());
		assertEquals("UN", itemImportada1.getUnidade().getUnidade());
		assertEquals("00000002", itemImportada2.getProduto().getCodigo());
		assertEquals("UN", itemImportada2.getUnidade().getUnidade());
		// Serials and grades appear only on the second item in the JSON, so only that item is
		// checked for them.
		assertFalse(itemImportada2.getSeriais().isEmpty());
		assertFalse(itemImportada2.getGradesNf().isEmpty());
	}

}
