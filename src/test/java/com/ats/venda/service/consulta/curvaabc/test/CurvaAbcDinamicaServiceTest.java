/*
 * Checks that the dynamic ABC curve service totals sales per product and orders the rows by sales
 * value. Each test gets a fresh jMock context and new mocks in setUp, and they are wired into a
 * real CurvaAbcDinamicaServiceImpl through its setters. testBusca stubs the order and
 * entry-document sources, the product lookup and a price calculator. It then pages through the
 * result of busca and checks the row count and the order.
 */
package com.ats.venda.service.consulta.curvaabc.test;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.estoque.model.service.EstoquePrecoCalculator;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.ats.venda.service.consulta.curvaabc.impl.CurvaAbcDinamicaServiceImpl;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class CurvaAbcDinamicaServiceTest extends TestCase {

	private Mockery mockery;
	private CurvaAbcDinamicaServiceImpl service;
	private PedidoBO<Pedido> pedidoBO;
	private ProdutoBO<Produto> produtoBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private CalculoEstoquePrecoService calculoEstoquePrecoService;
	/**
	 * The calculator is not passed to the service by a setter. The service can only reach it by
	 * calling calculoEstoquePrecoService.calculator(), which the expectations stub to return this
	 * mock.
	 */
	private EstoquePrecoCalculator calculator;
	
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		service = new CurvaAbcDinamicaServiceImpl();
		pedidoBO = mockery.mock(PedidoBO.class);
		produtoBO = mockery.mock(ProdutoBO.class);
		documentoEntradaBO = mockery.mock(DocumentoEntradaBO.class);
		calculoEstoquePrecoService = mockery.mock(CalculoEstoquePrecoService.class);
		calculator = mockery.mock(EstoquePrecoCalculator.class);
		service.setPedidoBO(pedidoBO);
		service.setProdutoBO(produtoBO);
		service.setDocumentoEntradaBO(documentoEntradaBO);
		service.setCalculoEstoquePrecoService(calculoEstoquePrecoService);
	}

	/**
	 * Two sales from the same branch on the same date, for different products, with values 10.00
	 * and 15.00. Ordered by sales value and totalled per product, they must come back as two rows
	 * with the larger one first.
	 */
	public void testBusca() {
		// One unit sold (SAIDA) for 10.00. With only one sale per product, each product's total
		// equals its single valorVenda.
		final ItemCurvaAbcDinamica item1 = new ItemCurvaAbcDinamica();
		item1.setFilial((ChaveValor) new ChaveValorImpl<Long, String>(1L, "Filial 1"));
		item1.setProduto((ChaveValor) new ChaveValorImpl<Long, String>(1L, "Produto 1"));
		item1.setData(DateUtil.stringParaData("01/01/2013"));
		item1.setQuantidade(BigDecimal.ONE);
		item1.setValorVenda(new BigDecimal("10.00"));
		item1.setEntradaSaida(EntradaSaida.SAIDA);
		item1.setReferencia("");
		
		// Differs from item1 only in product id and value, so any merging of the two rows would
		// show up as a single row.
		final ItemCurvaAbcDinamica item2 = new ItemCurvaAbcDinamica();
		item2.setFilial((ChaveValor) new ChaveValorImpl<Long, String>(1L, "Filial 1"));
		item2.setProduto((ChaveValor) new ChaveValorImpl<Long, String>(2L, "Produto 2"));
		item2.setData(DateUtil.stringParaData("01/01/2013"));
		item2.setQuantidade(BigDecimal.ONE);
		item2.setValorVenda(new BigDecimal("15.00"));
		item2.setEntradaSaida(EntradaSaida.SAIDA);
		item2.setReferencia("");
		
		// oneOf and exactly(1) make a second call to that method an unexpected invocation, which
		// jMock rejects.
		mockery.checking(new Expectations() {{
			oneOf(calculoEstoquePrecoService).calculator();
			will(returnValue(calculator));
			
			oneOf(pedidoBO).itensCurvaAbcDinamica(with(any(CurvaAbcDinamicaFilter.class)));
			will(returnValue(CollectionUtil.listOf(item1, item2)));
			
			allowing(produtoBO).buscaPeloId(with(any(Long.class)));
			will(returnValue(with(any(Produto.class))));
			
			oneOf(documentoEntradaBO).itensCurvaAbcDinamica(with(any(CurvaAbcDinamicaFilter.class)));
			// The entry-document source returns nothing, so only the two order items can feed the
			// totals.
			will(returnValue(Collections.emptyList()));
			
			// Prices are expected to be fetched in one batched call covering every product, grade,
			// branch and date key, not one call per item.
			exactly(1).of(calculator).getPrecos(with(any(EstoquePrecoCalculator.PrecoCalculado.class)), with(any(Iterable.class)));
			will(MockUtil.executeFunction("Valor 9 para o custo", new Function<Invocation, Map<ChaveProdutoGradeFilialData, Double>>() {
				public Map<ChaveProdutoGradeFilialData, Double> apply(Invocation inv) {
					// Parameter 1 is the Iterable of keys. Each key maps to cost 9, so both
					// products get the same cost and cost cannot decide the order being tested.
					Iterable<ChaveProdutoGradeFilialData> chaves = (Iterable<ChaveProdutoGradeFilialData>) inv.getParameter(1);
					Map<ChaveProdutoGradeFilialData, Double> mapa = new HashMap<ChaveProdutoGradeFilialData, Double>();
					for (ChaveProdutoGradeFilialData chave : chaves) {
						mapa.put(chave, 9d);
					}
					return mapa;
				}
			}));
		}});
		
		// VENDA ordering together with PRODUTO totalization is the case that should yield one row
		// per product, sorted by sales total.
		CurvaAbcDinamicaFilter filter = new CurvaAbcDinamicaFilter();
		filter.setOrdenacao(OrdenacaoCurvaAbcDinamica.VENDA);
		filter.setTotalizacao(TotalizacaoCurvaAbc.PRODUTO);
		
		Paginator<DadoCurvaAbcDinamica> paginator = service.busca(filter);
		// PaginatorLazyList exposes the paginator as a List. Calling size() and toArray reads
		// through its pages to get every row.
		List<DadoCurvaAbcDinamica> lista = new PaginatorLazyList<DadoCurvaAbcDinamica>(paginator);
		DadoCurvaAbcDinamica[] a = lista.toArray(new DadoCurvaAbcDinamica[lista.size()]);
		assertEquals(2, a.length);
		
		// BigDecimal.equals also compares scale, so the expected "15.00" must keep the two
		// decimals of the input value. Descending order puts 15.00 before 10.00.
		assertEquals(new BigDecimal("15.00"), a[0].getTotalVenda());
		assertEquals(new BigDecimal("10.00"), a[1].getTotalVenda());
	}
}
