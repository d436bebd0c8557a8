/*
 * Checks that RelatorioCurvaAbcFornecedorServiceImpl.listaDados, with the cost-of-the-day option,
 * costs a sold item as the quantity times the cost the stock service gives for the item's branch,
 * product, grade and inclusion time.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.service.relatorio.impl.RelatorioCurvaAbcFornecedorServiceImpl;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Tests the supplier ABC curve report.
 */
public class RelatorioCurvaAbcFornecedorServiceTest extends TestCase {

	/**
	 * With the cost-of-the-day option, 4 units sold at 12.50 with a cost of 8.00 on that day give a
	 * cost of 32.00.
	 */
	public void testCustoDoDiaUsaPrecoDeCusto() {
		Mockery mockery = new Mockery();
		final PedidoBO<Pedido> pedidoBO = mockery.mock(PedidoBO.class);
		final ItemBO<Item> itemBO = mockery.mock(ItemBO.class);
		final CalculoEstoquePrecoService calculo = mockery.mock(CalculoEstoquePrecoService.class);
		RelatorioCurvaAbcFornecedorServiceImpl service = new RelatorioCurvaAbcFornecedorServiceImpl();
		service.setPedidoBO(pedidoBO);
		service.setItemBO(itemBO);
		service.setCalculoEstoquePrecoService(calculo);

		final CurvaAbcFornecedorFilter filtro = new CurvaAbcFornecedorFilter();
		// CUSTO_DIA is the option the test expects to make the service ask for getPrecoCustoData.
		filtro.setPrecoCalculo(PrecoCalculoCurvaABC.CUSTO_DIA);
		final Pedido pedido = new Pedido();
		pedido.setFilial(new Filial());
		pedido.getFilial().setId(1L);
		final Produto produto = new Produto();
		produto.setId(2L);
		produto.setFornecedorPrincipal(new Fornecedor());
		final PedidoItem item = new PedidoItem();
		item.setPedido(pedido);
		item.setItem(produto);
		item.setGrade(new RelacionamentoGrade());
		item.getGrade().setId(3L);
		final Date data = new Date();
		item.setDataHoraInclusao(data);
		// The sale price of 12.50 takes no part in the expected cost: 4 x 8.00 = 32.00.
		item.setPreco(12.5D);
		item.setQuantidade(4D);
		pedido.setItens(Collections.singleton(item));
		mockery.checking(new Expectations() {{
			allowing(pedidoBO).buscaPedidosFiltradosRelCurvaAbcFornecedor(filtro);
			will(returnValue(Collections.singletonList(pedido)));
			// recarrega hands back the same product, so its main supplier stays set.
			allowing(itemBO).recarrega(produto);
			will(returnValue(produto));
			// The arguments must match the ids set above: branch 1, product 2, grade 3 and the
			// item's own Date. Any other call is unexpected and fails the test.
			allowing(calculo).getPrecoCustoData(1L, 2L, 3L, data);
			will(returnValue(8D));
		}});

		// BigDecimal.equals compares scale, so the cost must come out as 32.00 with two decimals;
		// 32 or 32.0 would fail.
		assertEquals(new BigDecimal("32.00"), service.listaDados(filtro).iterator().next().getMestre().getValorCusto());
	}
}
