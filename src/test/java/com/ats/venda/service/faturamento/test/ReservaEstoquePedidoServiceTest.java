/*
 * Tests the local stock reservation step of the order service with a jMock ReservaEstoqueBO, so
 * only the calls the service makes on it are checked. setUp builds a one-item order (quantity 1,
 * grade TESTE) for a filled-in filial, and tearDown asserts that every oneOf expectation was met.
 * Both tests pass the service a map from each order item to its quantity. One test starts with no
 * existing reservations; the other starts with one that is expected to be fetched and deleted,
 * followed by a new reservation.
 */
package com.ats.venda.service.faturamento.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.bo.ReservaEstoqueBO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.util.builder.DoctoPedidoDevolucaoBuilder;
import com.ats.venda.model.util.builder.PedidoItemBuilder;
import com.ats.venda.service.faturamento.impl.ReservaEstoquePedidoServiceImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ReservaEstoquePedidoServiceTest extends TestCase{

	/**
	 * Replaced in each setUp, since setUp runs before every test method.
	 */
	private Mockery mockery;
	
	private ReservaEstoquePedidoServiceImpl service;
	
	private ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO;

	private Usuario usuario;
	private Filial filial;
	private Produto produto;
	private PedidoItem pedidoItem1;
	private Pedido pedido;
	
	/**
	 * The BO mock is injected before the order is built; the order carries pedidoItem1 and the
	 * date 21/10/2016.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		service = new ReservaEstoquePedidoServiceImpl();
		reservaEstoqueBO = mockery.mock(ReservaEstoqueBO.class);
		service.setReservaEstoqueBO(reservaEstoqueBO);
		
		usuario = new Usuario();
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade("UN").constroi();
		pedidoItem1 = PedidoItemBuilder.pedidoItemPreenchido().doProduto(produto).usandoGrade("TESTE").comQuantidade(1).constroi();
		pedido = DoctoPedidoDevolucaoBuilder.doctoPedidoDevolucaoPreenchido(Pedido.class).daFilial(filial).noDia("21/10/2016").comItem(pedidoItem1).constroi();
	}
	
	/**
	 * Verification runs after the test body, so a test fails if the service skipped any oneOf
	 * call; unexpected calls already fail at the moment they are made.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		mockery.assertIsSatisfied();
	}
	
	/**
	 * With an empty reservation list, exactly one criaReserva is expected, matching the order,
	 * item, grade, quantity 1, order date and filial. The String and Unidade arguments are
	 * accepted with any value.
	 */
	public void testGerarReservaItemLocalIncluindo() {

		mockery.checking(new Expectations() {
			{				
				oneOf(reservaEstoqueBO).retornaListaReservaEstoque(pedido, pedido.getFilial());
				will(returnValue(Collections.emptyList()));
				
				oneOf(reservaEstoqueBO).criaReserva( with(pedido), with(pedidoItem1.getItem()), with(pedidoItem1.getGrade()), with(pedidoItem1.getQuantidade()), 
						with(pedido.getDataPedido()), with(pedido.getFilial()), with(any(String.class)), with(any(Unidade.class)));
			}
		});

		// Built from the order's items, so its single entry maps pedidoItem1 to 1.
		Map<PedidoItem, Double> mapa = new HashMap<PedidoItem, Double>();
		for (PedidoItem pedIt : pedido.getItens()) {
			mapa.put(pedIt, pedIt.getQuantidade());
		}
		
		service.gerarReservaItemLocal(mapa, pedido, pedido.getFilial(), pedido.getDataPedido());
	}
	
	/**
	 * Reservation id 1 acts as an existing reservation for the order. busca echoes it back, then
	 * exclui and a new criaReserva are each expected once. No jMock Sequence is used, so the order
	 * of these calls is not checked.
	 */
	public void testGerarReservaItemLocalAlterando() {
		final ReservaEstoque reserva = new ReservaEstoque();
		reserva.setId(1L);

		mockery.checking(new Expectations() {
			{				
				oneOf(reservaEstoqueBO).retornaListaReservaEstoque(pedido, pedido.getFilial());
				will(returnValue(Arrays.asList(reserva)));
				
				oneOf(reservaEstoqueBO).busca(reserva); will(MockUtil.echo());
				
				oneOf(reservaEstoqueBO).exclui(reserva);
				
				oneOf(reservaEstoqueBO).criaReserva( with(pedido), with(pedidoItem1.getItem()), with(pedidoItem1.getGrade()), with(pedidoItem1.getQuantidade()), 
						with(pedido.getDataPedido()), with(pedido.getFilial()), with(any(String.class)), with(any(Unidade.class)));
			}
		});

		Map<PedidoItem, Double> mapa = new HashMap<PedidoItem, Double>();
		for (PedidoItem pedIt : pedido.getItens()) {
			mapa.put(pedIt, pedIt.getQuantidade());
		}
		
		// Same arguments as the inclusion test; only the BO's prior reservation list differs.
		service.gerarReservaItemLocal(mapa, pedido, pedido.getFilial(), pedido.getDataPedido());
	}
}
