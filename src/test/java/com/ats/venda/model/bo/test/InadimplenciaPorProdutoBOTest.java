/*
 * Checks that the inadimplência-by-product business object turns raw DAO rows into a paginated
 * list of InadimplenciaPorProduto beans. setUp wires a jMock DAO into a fresh BO before each test.
 * Each test then registers the DAO stub through addExpectation, queries with an empty filter and
 * reads a page. The stub hands back three fixed 15-column Object[] rows built by criaDados, and
 * the field assertions trace back to those rows.
 */
package com.ats.venda.model.bo.test;

import com.ats.framework.mock.MockUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.bo.impl.InadimplenciaPorProdutoBOImpl;
import com.ats.venda.model.dao.InadimplenciaPorProdutoDAO;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.collections.IteratorUtils;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class InadimplenciaPorProdutoBOTest extends TestCase {
	
	private InadimplenciaPorProdutoDAO<InadimplenciaPorProduto> dao; 
	private InadimplenciaPorProdutoBOImpl<InadimplenciaPorProduto> bo;
	private Mockery mockery;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		dao = mockery.mock(InadimplenciaPorProdutoDAO.class);
		bo = new InadimplenciaPorProdutoBOImpl<InadimplenciaPorProduto>();
		bo.setDao(dao);
	}
	
	public void testRetornoConsulta() {
		
		// The stub must be registered before the query, because the BO reaches the DAO through the
		// mock and jMock rejects calls it has no expectation for.
		addExpectation();
		
		final Paginator<InadimplenciaPorProduto> paginator = bo.buscaDadosConsultaInadimplencia(criaFiltro());		
		// Offset 0 and size 1 reach the DAO, but the stub ignores them, so this page still holds
		// all three rows.
		Iterator<InadimplenciaPorProduto> it = paginator.page(0, 1);
		assertEquals(true, it.hasNext());
		
		assertNotNull(it.next());
	}
		
	public void testVerificaDadosRetornados() {
		
		addExpectation();
		
		final Paginator<InadimplenciaPorProduto> paginator = bo.buscaDadosConsultaInadimplencia(criaFiltro());
		assertNotNull(paginator);
		// Counting consumes the iterator, so a second page call is made below to get a list;
		// allowing in addExpectation lets the DAO be hit as often as the paginator needs.
		assertEquals(3, Iterators.size(paginator.page(0, 1)));
		List<InadimplenciaPorProduto> lista = 
			IteratorUtils.toList(paginator.page(0, 1)); 
		assertNotNull(lista);
		
		assertEquals(3, lista.size());
		
		InadimplenciaPorProduto primeiro = lista.get(0);
		
		// Expected values follow row 0 of criaDados: column 0 gives the person code, 1 the name, 4
		// and 5 the order id and code, and 9 to 11 the product code, description and group.
		assertEquals("00000001", primeiro.getCodigoPessoa());
		assertEquals(new Integer(1), primeiro.getCodigoPedido());
		assertEquals("00000001", primeiro.getCodigoProduto());
		// Passes only while DateUtil.getDataAtual returns equal values when the rows are built and
		// when this line runs.
		assertEquals(DateUtil.getDataAtual(), primeiro.getDataPedido());
		assertEquals("PADRÃO", primeiro.getDescricaoGrupo());
		assertEquals("Prod teste1", primeiro.getDescricaoProduto());
		assertEquals(new Long(1), primeiro.getIdPedido());
		assertEquals("Teste 1", primeiro.getNomePessoa());
		// BigDecimal.equals compares scale as well as value, so the expected quantity is set to
		// scale 2 to match what the BO returns.
		assertEquals(BigDecimalUtil.quantity(1).setScale(2), primeiro.getParcelasEmAtraso());
		assertEquals(BigDecimalUtil.currency(100), primeiro.getPrecoUnitario());
		assertEquals(BigDecimalUtil.quantity(1).setScale(2), primeiro.getQuantidade());
		// Built from columns 2 and 3: "3" plus "1" gives area code 31, and "1234-567" plus "1"
		// gives 1234-5671.
		assertEquals("(31) 1234-5671", primeiro.getTelefone());
		// Column 6 holds the integer 55, which the BO renders as "55 - PDV".
		assertEquals("55 - PDV", primeiro.getTipoPedido());
		// In the stub both the unit price and the order total are 100 times the row index, so they
		// are 100.0 here and come back as currency BigDecimals.
		assertEquals(BigDecimalUtil.currency(100), primeiro.getTotalPedido());

		// The last row uses index 3, so every derived value scales with it: 300 for money, 3 for
		// counts and area code 33.
		InadimplenciaPorProduto ultimo = lista.get(lista.size()-1);
		
		assertEquals("00000003", ultimo.getCodigoPessoa());
		assertEquals(new Integer(3), ultimo.getCodigoPedido());
		assertEquals("00000003", ultimo.getCodigoProduto());
		assertEquals(DateUtil.getDataAtual(), ultimo.getDataPedido());
		assertEquals("PADRÃO", ultimo.getDescricaoGrupo());
		assertEquals("Prod teste3", ultimo.getDescricaoProduto());
		assertEquals(new Long(3), ultimo.getIdPedido());
		assertEquals("Teste 3", ultimo.getNomePessoa());
		assertEquals(BigDecimalUtil.quantity(3).setScale(2), ultimo.getParcelasEmAtraso());
		assertEquals(BigDecimalUtil.currency(300), ultimo.getPrecoUnitario());
		assertEquals(BigDecimalUtil.quantity(3).setScale(2), ultimo.getQuantidade());
		assertEquals("(33) 1234-5673", ultimo.getTelefone());
		assertEquals("55 - PDV", ultimo.getTipoPedido());
		assertEquals(BigDecimalUtil.currency(300), ultimo.getTotalPedido());
	}
	
	private void addExpectation() {
		mockery.checking(new Expectations() {
			{
				
				allowing(dao).buscaDadosConsultaInadimplencia(
						with(any(InadimplenciaPorProdutoRelatorioFilter.class)), 
						with(any(Integer.class)), with(any(Integer.class)));
				
				// The function runs on each call, so every DAO call receives a newly built list
				// from criaDados.
				will(MockUtil.executeFunction(
						"Retornando os dados para a montagem.", 
						new Function<Invocation, Object>() {
							
							@Override
							public Object apply(Invocation invocation) {
								return criaDados();
							}
						})
					);
			}
		});
	}

	private InadimplenciaPorProdutoRelatorioFilter criaFiltro() {
		return new InadimplenciaPorProdutoRelatorioFilter();
	}

	private Collection<Object[]> criaDados() {	
	
		List<Object[]> retorno = new ArrayList<Object[]>();
		// Indexes 1 to 3 make the first and last rows differ in every index-derived column.
		for(int i=0; i<3; i++) {
			Object[] dados = new Object[15];
			int indice = i+1;
			// "0000000" plus one digit gives an eight-character code such as "00000001"; an index
			// of 10 or more would give nine characters.
			dados[0] = new StringBuilder("0000000").append(indice).toString();
			dados[1] = new StringBuilder("Teste ").append(indice).toString();
			dados[2] = new StringBuilder("3").append(indice).toString();
			dados[3] = new StringBuilder("1234-567").append(indice).toString();
			dados[4] = new Long(indice);
			dados[5] = new Integer(indice);
			dados[6] = new Integer(55);
			dados[7] = new Double(100 * indice);
			dados[8] = DateUtil.getDataAtual();
			dados[9] = new StringBuilder("0000000").append(indice).toString();
			dados[10] = new StringBuilder("Prod teste").append(indice).toString();
			dados[11] = "PADRÃO";
			dados[12] = indice;
			dados[13] = new Double(100 * indice);
			dados[14] = indice;
			
			retorno.add(dados);
		}
		
		return retorno;
	}
}
