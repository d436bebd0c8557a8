/*
 * Tests that a stock-movement business object keeps a consistent running balance per branch, item
 * and grade as movements are added, deleted and edited, and that the product complement it updates
 * ends with the expected stock and cost price. Each test drives one MovimentoEstoqueBOImpl built
 * by getBO over a mock DAO, a mock product BO and a complement BO created from a jMock Mockery in
 * setUp. Results are read back in one of two ways: through buscaMovimentos, whose records
 * confereMovimentacaoEstoque checks for order and balance chaining, or through the complement BO
 * in assertEstoque. setUp must run before getBO, because the complement BO that getBO wires in is
 * created there.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.mock.ComplementoProdutoMockUtil;
import com.ats.basico.model.bo.itemestoque.mock.ProdutoMockBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.impl.MovimentoEstoqueBOImpl;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.dao.mock.MovimentoEstoqueDAOMock;
import com.ats.estoque.model.dao.test.util.MovimentoEstoqueDAOTestUtil;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Mockery;

/**
 * JUnit 3 runs each test method on a fresh instance, so the lazily built fields below start out
 * null in every test.
 */
public class MovimentoEstoqueBOReprocessamentoTest
		extends TestCase {
	
	private static final Logger logger = Logger.getLogger(MovimentoEstoqueBOReprocessamentoTest.class);
	/**
	 * Used only to create the complement BO mock in setUp.
	 */
	private Mockery mockery;
	/**
	 * Filled by the first getBO call; the tests use this field directly only after such a call.
	 */
	private MovimentoEstoqueBO<MovimentoEstoque> bo;
	private MovimentoEstoqueDAO<MovimentoEstoque> dao;
	private ItemBO<Item> itemBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	
	@Override
	protected void setUp()
			throws Exception {
		super.setUp();
		TenantUtil.setTenantId("teste");
		mockery = new Mockery();
		// Created here rather than lazily, so getBO can wire it into the BO and assertEstoque can
		// read the same instance back.
		complementoProdutoBO = ComplementoProdutoMockUtil.criaMock(mockery);
	}
	
	public void testMovimentoEstoque() {
		// Cria o business object.
		MovimentoEstoqueBO<MovimentoEstoque> bo = getBO();

		// Cria uma lista com os dados a serem gravados.
		List<MovimentoEstoque> listaGeral = MovimentoEstoqueDAOTestUtil.criaListaDadosIniciais(Produto.class);
		// Grava os elementos na lista.
		for (MovimentoEstoque pojo : listaGeral) {
			// The getItemBO call fills the itemBO field, which the next line then uses directly;
			// an item already found is not added again.
			if (getItemBO().busca(pojo.getItem()) == null) {
				itemBO.inclui(pojo.getItem());
			}
			bo.inclui(pojo);
		}
		// Realiza o teste simples: inclusão e consulta.
		logger.info("Teste inicial da gravação e reprocessamento.");
		// Obtém um elemento da lista para as demais operações.
		MovimentoEstoque pojoIni = listaGeral.get(0);
		// The same query is repeated after every change below, so each check sees the balances as
		// the BO recomputed them.
		List<MovimentoEstoque> listaTeste = bo.buscaMovimentos(pojoIni.getFilial(),
				pojoIni.getItem(),
				pojoIni.getRelacionamentoGrade(),
				pojoIni.getDataMovimento(),
				null);
		// Only the movements of this one branch, item and grade are expected,
		// NUMERO_REGISTROS_POR_TIPO of them.
		assertEquals("Quantidade de ítens gravados difere do esperado.", MovimentoEstoqueDAOTestUtil.NUMERO_REGISTROS_POR_TIPO, listaTeste.size());
		// Confere a integridade da lista obtida.
		confereMovimentacaoEstoque(listaTeste);
		
		// Inclui um novo registro e reconfere.
		logger.info("Teste inclusão e reprocessamento.");
		// Cria um novo registro para inclusão.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(pojoIni.getDataMovimento());
		// Dates the new movement NUMERO_DIAS/2 days after the first record, and the chaining check
		// after the save covers every movement returned from then on.
		calendar.add(Calendar.DAY_OF_MONTH, MovimentoEstoqueDAOTestUtil.NUMERO_DIAS/2);
		MovimentoEstoque pojoNovo = MovimentoEstoqueDAOTestUtil.criaMovimentoEstoque(pojoIni.getFilial(),
				pojoIni.getItem(),
				pojoIni.getRelacionamentoGrade(),
				calendar.getTime());
		// Necessário, para validar o estoque atual após a gravação.
		double estoque = listaTeste.get(listaTeste.size()-1).getEstoque();
		// Both values are read before saving. The assertion below expects the new movement to
		// raise the final balance by exactly this quantity: a final balance of 40 with quantity 5
		// must become 45.
		double quantidade = listaTeste.get(listaTeste.size()-1).getQuantidade();
		// Grava efetivamente o movimento.
		bo.inclui(pojoNovo);
		// Faz uma nova recuperação dos dados.
		listaTeste = bo.buscaMovimentos(pojoIni.getFilial(),
				pojoIni.getItem(),
				pojoIni.getRelacionamentoGrade(),
				pojoIni.getDataMovimento(),
				null);
		confereMovimentacaoEstoque(listaTeste);
		// Realiza uma conferência de estoque.
		double estoque2 = listaTeste.get(listaTeste.size()-1).getEstoque();
		assertEquals("O estoque não foi adequadamente atualizado.", estoque + quantidade, estoque2);

		// Realiza uma exclusão isoladamente e reconfere.
		logger.info("Teste exclusão e reprocessamento.");
		// Read again from the refreshed list, because the insert changed the final balance.
		estoque = listaTeste.get(listaTeste.size()-1).getEstoque();
		quantidade = listaTeste.get(listaTeste.size()-1).getQuantidade();
		// Deletes the earliest movement; the assertion below expects the final balance to drop by
		// the quantity just read from the last record.
		bo.exclui(listaTeste.get(0));
		listaTeste = bo.buscaMovimentos(pojoIni.getFilial(),
				pojoIni.getItem(),
				pojoIni.getRelacionamentoGrade(),
				pojoIni.getDataMovimento(),
				null);
		confereMovimentacaoEstoque(listaTeste);
		// Realiza uma conferência de estoque.
		estoque2 = listaTeste.get(listaTeste.size()-1).getEstoque();
		assertEquals("O estoque não foi adequadamente atualizado.", estoque - quantidade, estoque2);
		
		// Faz a exclusão completa dos movimentos de um dado produto com uma grade em uma certa filial.
		logger.info("Teste exclusão completa de um determinado produto com uma dada grade em uma certa filial.");
		listaTeste = bo.buscaMovimentos(pojoIni.getFilial(),
				pojoIni.getItem(),
				pojoIni.getRelacionamentoGrade(),
				pojoIni.getDataMovimento(),
				null);
		// Removes every movement of this branch, item and grade one at a time.
		for (MovimentoEstoque pojo : listaTeste) {
			bo.exclui(pojo);
		}
		listaTeste = bo.buscaMovimentos(pojoIni.getFilial(),
				pojoIni.getItem(),
				pojoIni.getRelacionamentoGrade(),
				pojoIni.getDataMovimento(),
				null);

		assertTrue("Os movimentos não foram completamente excluídos.", listaTeste.isEmpty());
		// Verifica a zeragem do estoque do complemento de produto relacionado.
		@SuppressWarnings({"unchecked", "rawtypes"})
		ComplementoProduto complemento = ((ComplementoProdutoBO) complementoProdutoBO).busca((Produto) pojoIni.getItem(),
				pojoIni.getFilial(),
				pojoIni.getRelacionamentoGrade());
		// With no movements left, the complement's stock must be exactly zero.
		assertEquals("O complemento de produto testado não foi zerado.", 0d, complemento.getEstoque());

		// Exclui completamente todos os movimentos de produtos.
		logger.info("Teste exclusão geral.");
		// Copies the result of buscaTodos into a new list, so the loop walks a separate list while
		// exclui removes movements.
		listaTeste = new ArrayList<>(getBO().buscaTodos());
		for (MovimentoEstoque pojo : listaTeste) {
			bo.exclui(pojo);
		}
		assertTrue("Os movimentos não foram completamente excluídos.", getBO().buscaTodos().isEmpty());
		// Verifica a zeragem do estoque dos complementos de produto relacionados.
		@SuppressWarnings("unchecked")
		Collection<ComplementoProduto> complementos = complementoProdutoBO.buscaTodos();
		// Keeps the zero check below from passing trivially on an empty collection.
		assertFalse("Não existe nenhum complemento de produto.", complementos.isEmpty());
		for (ComplementoProduto compl : complementos) {
			assertEquals("Os complementos de produto não foram zerados após a exclusão total.", 0d, compl.getEstoque());
		}
	}
	
	public void testPrecoCusto() {
		// Exclui completamente todos os movimentos de produtos.
		for (MovimentoEstoque pojo : getBO().buscaTodos()) {
			// Starts from no movements, so the complement balances below come only from this
			// test's movements.
			bo.exclui(pojo);
		}
		
		// Cria os objetos para a gravação.
		Filial filial = new Filial();
		filial.setId(1l);

		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setId(1l);
		
		Acabado acabado = new Acabado();
		acabado.setId(1l);
		getItemBO().inclui(acabado);
		
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(1l);
		grade.setProduto(acabado);
		// The grade is linked both ways: from grade to product and from the product's grade list
		// back to the grade.
		acabado.setRelacionamentosGrade(CollectionUtil.listOf(grade));
		// Grava um movimento de entrada.
		MovimentoEstoque pojo = gravaMovimento(filial, fornecedor, acabado, grade,
				TipoMovEstoque.ENTRADA, 10, 15, 10, 15);
		
		// The trailing numbers are quantity, cost price, expected stock and expected cost. 10 at
		// 15 gives 10 at 15; adding 7 at 12 gives 17 at 12. So the latest entry's cost replaces
		// the earlier one rather than being averaged, since an average would be about 13.76.
		pojo = gravaMovimento(filial, fornecedor, acabado, grade,
				TipoMovEstoque.ENTRADA, 7, 12, 17, 12);
		// The exit passes 2 as a positive quantity, yet stock must fall from 17 to 15 while the
		// cost stays at 12.
		pojo = gravaMovimento(filial, fornecedor, acabado, grade,
				TipoMovEstoque.SAIDA_ECF, 2, 1d, 15, 12);
		// An entry of 13 at 17 lifts stock to 28 and cost to 17.
		pojo = gravaMovimento(filial, fornecedor, acabado, grade,
				TipoMovEstoque.ENTRADA, 13, 17, 28, 17);
		
		// Deleting that last entry must restore the stock of 15 and the cost of 12 left by the
		// earlier movements.
		getBO().exclui(pojo);
		assertEstoque(filial, acabado, grade, 15, 12);
	}

	/**
	 * Entries of 10, 5 and 7 on three days; the first is then moved after the others, so the
	 * movements it leaves behind must lose its 10 and the stock still ends at 22.
	 */
	public void testAlteracaoDataPosterior() {
		Filial filial = new Filial();
		filial.setId(1l);
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setId(1l);
		Acabado acabado = new Acabado();
		acabado.setId(1l);
		getItemBO().inclui(acabado);
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(1l);
		grade.setProduto(acabado);

		MovimentoEstoque primeiro = null;
		double[] quantidades = {10, 5, 7};
		// Dates the entries of 10, 5 and 7 three, two and one days before today.
		for (int i = 0; i != quantidades.length; i++) {
			MovimentoEstoque pojo = criaMovimento(filial, fornecedor, acabado, grade, TipoMovEstoque.ENTRADA, quantidades[i], 1);
			pojo.setDataMovimento(DateUtil.incrementaDia(DateUtil.getDataAtual(), i - 3));
			getBO().inclui(pojo);
			// Keeps the first entry, the one of 10, whose id the edit reuses.
			primeiro = primeiro == null ? pojo : primeiro;
		}
		// The edited record comes back as another instance with the same id, as from a form.
		MovimentoEstoque alterado = criaMovimento(filial, fornecedor, acabado, grade, TipoMovEstoque.ENTRADA, 10, 1);
		// The id is read from the same instance passed to inclui, so it holds whatever id inclui
		// left on it.
		alterado.setId(primeiro.getId());
		// criaMovimento dates the replacement today, after the other two entries, with the same 10
		// units at cost 1.
		getBO().altera(alterado);

		// Stock 22 is 10 + 5 + 7, and cost 1 is the single price used by all three entries.
		assertEstoque(filial, acabado, grade, 22, 1);
	}

	/**
	 * Saves one movement and at once checks the complement's resulting stock and cost; the saved
	 * instance is returned so a caller can later delete it.
	 */
	private MovimentoEstoque gravaMovimento(Filial filial,
			Fornecedor fornecedor,
			Acabado acabado,
			RelacionamentoGrade grade,
			TipoMovEstoque tipo,
			double quantidade,
			double precoCusto,
			double estoque,
			double custoResultante) {
		MovimentoEstoque pojo = criaMovimento(filial, fornecedor, acabado, grade,
				tipo, quantidade, precoCusto);
		getBO().inclui(pojo);
		assertEstoque(filial, acabado, grade, estoque, custoResultante);
		return pojo;
	}
	
	/**
	 * Looks the complement up by product, branch and grade. No tolerance is passed, so stock and
	 * cost must match the expected values exactly.
	 */
	@SuppressWarnings("unchecked")
	private void assertEstoque(Filial filial, Acabado acabado, RelacionamentoGrade grade,
			double estoque, double custoResultante) {
		ComplementoProduto complemento = complementoProdutoBO.busca(acabado, filial, grade);
		assertNotNull(complemento);
		assertEquals(estoque, complemento.getEstoque());
		assertEquals(custoResultante, complemento.getPrecoCusto());
	}

	/**
	 * Builds an unsaved movement dated today, with the type stored as its code and a new empty
	 * RelacaoMovimentoEstoque for each movement; callers that need another date overwrite it
	 * afterwards.
	 */
	private MovimentoEstoque criaMovimento(Filial filial,
			Fornecedor fornecedor,
			Acabado acabado,
			RelacionamentoGrade grade,
			TipoMovEstoque tipo,
			double quantidade,
			double precoCusto) {
		MovimentoEstoque pojo = new MovimentoEstoque();
		pojo.setFilial(filial);
		pojo.setPessoa(fornecedor);
		pojo.setTipoMovEstoque(tipo.getCodigo());
		pojo.setItem(acabado);
		pojo.setRelacionamentoGrade(grade);
		pojo.setQuantidade(quantidade);
		pojo.setPrecoCusto(precoCusto);
		pojo.setDataMovimento(DateUtil.getDataAtual());
		pojo.setRelacaoMovimentoEstoque(new RelacaoMovimentoEstoque());
		return pojo;
	}

	/**
	 * Checks neighbouring pairs, so a one-record list passes with no checks. Dates must strictly
	 * increase, and equal dates must have increasing ids. Each balance chains from the one before:
	 * if the previous record ends at 10 and the next has quantity 5, the next must show 10 as its
	 * previous balance and 15 as its own.
	 */
	protected void confereMovimentacaoEstoque(List<MovimentoEstoque> lista) {
		// Confere a ordem e o estoque de cada registro em relação ao anterior.
		for (int i=1; i != lista.size(); i++) {
			MovimentoEstoque pojo1 = lista.get(i-1);
			MovimentoEstoque pojo2 = lista.get(i);

			// Confere se os registros estão em ordem cronológica correta.
			assertTrue("Registro está fora de ordem.", 
					(pojo1.getDataMovimento().compareTo(pojo2.getDataMovimento()) < 0)
					||
					 (pojo1.getDataMovimento().equals(pojo2.getDataMovimento())
						&&
						pojo1.getId() < pojo2.getId())
					);
			assertEquals("Estoque do ítem anterior difere do atual. Registros: " + pojo1 + ", " + pojo2,
					pojo1.getEstoque(), pojo2.getEstoqueAnterior());
			assertEquals("Estoque atual difere do esperado. Registro: " + pojo2,
					pojo2.getEstoqueAnterior() + pojo2.getQuantidade(), pojo2.getEstoque());
		}
	}

	/**
	 * Builds the BO once and wires in the same DAO, complement BO and item BO that the test itself
	 * reads through.
	 */
	protected MovimentoEstoqueBO<MovimentoEstoque> getBO() {
		if (bo == null) {
			MovimentoEstoqueBOImpl<MovimentoEstoque> bo = new MovimentoEstoqueBOImpl<MovimentoEstoque>();
			bo.setDao(getDao());
			bo.setComplementoProdutoBO(complementoProdutoBO);
			bo.setItemBO(getItemBO());
			this.bo = bo;
		}
		return bo;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			// Cria o BO simulado de produtos.
			itemBO = (ItemBO) new ProdutoMockBO();
		}
		return itemBO;
	}

	/**
	 * One mock DAO per test instance, created for the MovimentoEstoque class.
	 */
	protected MovimentoEstoqueDAO<MovimentoEstoque> getDao() {
		if (dao == null) {
			dao = new MovimentoEstoqueDAOMock<MovimentoEstoque>(MovimentoEstoque.class);
		}
		return dao;
	}

}
