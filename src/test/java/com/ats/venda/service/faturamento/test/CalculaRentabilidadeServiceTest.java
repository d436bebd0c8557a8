/*
 * Unit tests for the profitability calculation in CalculaRentabilidadeServiceImpl, run through a
 * private subclass so the tests can call its commission, cost and seller-commission methods. setUp
 * builds a fresh jMock Mockery, wires a mocked ParametroRentabilidade into the service, and
 * creates filled branch, seller, product and service fixtures from the builders. Each test builds
 * an order with criaPedidoTeste and may swap the parameter source for a fixed stub. It then calls
 * one service method and checks the result, or only that no exception escapes.
 */
package com.ats.venda.service.faturamento.test;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarComissao;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarPrecoCusto;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.faturamento.impl.CalculaRentabilidadeServiceImpl;

import java.math.BigDecimal;
import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CalculaRentabilidadeServiceTest  extends TestCase {

	private Mockery mockery;
	/**
	 * Recreated in every setUp, so a parameter source or ProdutoBO set by one test does not carry
	 * into the next.
	 */
	private ClasseTestada calcula;
	private ParametroRentabilidade parametroRentabilidade;

	private Filial filial;
	private Vendedor vendedor;
	private Produto produto;
	private Servico servico;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
				
		mockery = new Mockery();
		
		calcula = new ClasseTestada();
		
		// The mock starts with no expectations; a test that relies on it declares the one call it
		// allows inside mockery.checking.
		parametroRentabilidade = mockery.mock(ParametroRentabilidade.class);			
		calcula.setParametroRentabilidade(parametroRentabilidade);
		
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();			
		vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
		produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
		servico = ServicoBuilder.servicoPreenchido(Servico.class).constroi();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Uses the fixed stub from retornaParametroFilial instead of the mock, plus a ProdutoBO mock
	 * with no expectations, so the outcome rests on the order built here, whose single item has a
	 * zero total.
	 */
	public void testCalculaRentabilidade(){			
		Pedido pedido = criaPedidoTeste();
		calcula.setProdutoBO(retornaProdutoBOMoc());
		calcula.setParametroRentabilidade(retornaParametroFilial());
		RentabilidadeVenda rentabilidadeVenda = new RentabilidadeVenda();
		rentabilidadeVenda.setItens(new HashSet<>());
		rentabilidadeVenda.setPedido(pedido);
		calcula.calculaRentabilidadeVenda(pedido, rentabilidadeVenda, filial);
		// Passes only while the service leaves pedido.getRentabilidadeVenda() null, which the
		// message ties to the item total of 0 set in criaPedidoTeste.
		assertFalse("O item do pedido não está preenchido o total itens a rentabilidade não deve ser calculada." ,(pedido.getRentabilidadeVenda() != null));
	}
	
	/**
	 * The mock answers null for the cost-price option, and buscaCusto must return for the order's
	 * single item without throwing.
	 */
	public void testBuscaCustoParametrosEmBranco(){		
		mockery.checking(new Expectations(){{
			oneOf(parametroRentabilidade).getConsidPrecoCusto(filial); will(returnValue(null));
		}});			
		calcula.buscaCusto(criaPedidoTeste().getItens().iterator().next(), filial);
	}
		
	/**
	 * Same check for calculaComissao: the commission option comes back null from the mock and the
	 * call must complete without an exception.
	 */
	public void testCalculaComissaoParametrosEmBranco(){	
		Pedido pedido = criaPedidoTeste();		
		PedidoItem pedIt = pedido.getItens().iterator().next();		
		RentabilidadeItem retIt = new RentabilidadeItem();
		retIt.setItem(pedIt);			
		mockery.checking(new Expectations(){{
			oneOf(parametroRentabilidade).getConsiderarComissao(filial); will(returnValue(null));
		}});			
		calcula.calculaComissao(retIt, filial, pedIt, pedido);
	}
	
	public void testRetornaValorComissaoVendedor(){			
		vendedor.setPercentualComissaoServico(BigDecimalUtil.percent(10));
		vendedor.setPercentualComissao(12d);			
		// A Servico reads the service percentage and a Produto reads percentualComissao, so the
		// same seller gives 10 and 12.
		assertEquals(10d, calcula.retornaValorComissaoVendedor(vendedor, servico).doubleValue());			
		assertEquals(12d, calcula.retornaValorComissaoVendedor(vendedor, produto).doubleValue());			
					
		// With both percentages cleared, and also with no seller at all, each call must give 0
		// rather than fail.
		vendedor.setPercentualComissaoServico(null);
		vendedor.setPercentualComissao(null);	
		assertEquals(0d, calcula.retornaValorComissaoVendedor(vendedor, servico).doubleValue());
		assertEquals(0d, calcula.retornaValorComissaoVendedor(vendedor, produto).doubleValue());
		assertEquals(0d, calcula.retornaValorComissaoVendedor(null, produto).doubleValue());
	}
					
	/**
	 * Builds an order with exactly one item: price and converted price 15, quantity 1, all
	 * discounts and totals 0, holding an empty Produto rather than the built fixture. Tests reach
	 * that item through getItens().iterator().next().
	 */
	protected Pedido criaPedidoTeste(){		
		Pedido pedido = new Pedido();
		pedido.setFilial(filial);
		pedido.setCodigoPedido(null);
		pedido.setDescontoPerc(0.0);
		pedido.setDescontoValor(0.0);
		PedidoItem item = new PedidoItem();
		item.setDescontoValor(0d);
		item.setDescontoPerc(0d);
		item.setPreco(15d);
		item.setPrecoConvertido(15d);
		item.setTotalItem(0d);
		item.setTotalItemRateado(0d);
		item.setQuantidade(1d);
		item.setQuantidadeConvertida(1d);
		item.setItem(new Produto());
		pedido.setItens(new HashSet<>());
		pedido.getItens().add(item);
		return pedido;
	}
	
	@SuppressWarnings("unchecked")
	protected ProdutoBO<Produto> retornaProdutoBOMoc(){
		return mockery.mock(ProdutoBO.class);
	}
	
	/**
	 * Retorna parâmetros de rentabilidade fixos (valores zerados, comissão padrão e custo atual).
	 */
	protected ParametroRentabilidade retornaParametroFilial(){

		return new ParametroRentabilidade() {
						
			// Every setter discards its arguments, so the values the getters return never change
			// during a test.
			@Override
			public void setPercRentPlanejada(BigDecimal percRentPlanejada, Filial filial) {
				
			}
			
			@Override
			public void setPercOutrasDespeMes(BigDecimal percOutrasDespeMes, Filial filial) {
				
			}
			
			@Override
			public void setPercCustoOperacMes(BigDecimal percCustoOperacMes, Filial filial) {
				
			}
			
			@Override
			public void setJurosVendaChqReceb(BigDecimal jurosVendaChqReceb, Filial filial) {
				
			}
			
			@Override
			public void setConsiderarComissao(RentabilidadeConsiderarComissao considerarComissao, Filial filial) {
				
			}
			
			@Override
			public void setConsidPrecoCusto(RentabilidadeConsiderarPrecoCusto considPrecoCusto, Filial filial) {
				
			}
						
			@Override
			public void setComissaoPadrao(BigDecimal comissaoPadrao, Filial filial) {
				
			}
			
			@Override
			public void setAtivo(Boolean ativo, Filial filial) {			
			}
			
			@Override
			public BigDecimal getPercRentPlanejada(Filial filial) {				
				return BigDecimal.ZERO;
			}
			
			@Override
			public BigDecimal getPercOutrasDespeMes(Filial filial) {
				return BigDecimal.ZERO;
			}
			
			@Override
			public BigDecimal getPercCustoOperacMes(Filial filial) {
				return BigDecimal.ZERO;
			}
			
			@Override
			public BigDecimal getJurosVendaChqReceb(Filial filial) {
				return BigDecimal.ZERO;
			}
			
			@Override
			public RentabilidadeConsiderarComissao getConsiderarComissao(Filial filial) {
				return RentabilidadeConsiderarComissao.PADRAO;
			}
			
			@Override
			public RentabilidadeConsiderarPrecoCusto getConsidPrecoCusto(Filial filial) {
				return RentabilidadeConsiderarPrecoCusto.CUSTO_ATUAL;
			}
						
			@Override
			public BigDecimal getComissaoPadrao(Filial filial) {
				return BigDecimal.ZERO;
			}
			
			@Override
			public Boolean getAtivo(Filial filial) {
				return true;
			}

			@Override
			public BigDecimal getNroParcelasMax(Filial filial) {
				return BigDecimal.ZERO;
			}

			@Override
			public void setNroParcelasMax(BigDecimal nroParcelasMax, Filial filial) {
				
			}

			@Override
			public BigDecimal getDescMax(Filial filial) {
				return BigDecimal.ZERO;
			}

			@Override
			public void setDescMax(BigDecimal descMax, Filial filial) {								
			}
		};
	}

	/**
	 * Each override only delegates to the parent. Declaring them in this test-package class lets
	 * the enclosing test call them, with retornaValorComissaoVendedor and buscaCusto declared
	 * public.
	 */
	private static class ClasseTestada extends CalculaRentabilidadeServiceImpl{			
		
		@Override
		public BigDecimal retornaValorComissaoVendedor(Vendedor vendedor, Item item) {
			return super.retornaValorComissaoVendedor(vendedor, item);
		}
		
		@Override
		public BigDecimal buscaCusto(PedidoItem pedIt, Filial filial) {
			return super.buscaCusto(pedIt, filial);
		}
				
		@Override
		protected BigDecimal calculaComissao(RentabilidadeItem retIt, Filial filial, PedidoItem pedIt, Pedido pedido) {
			return super.calculaComissao(retIt, filial, pedIt, pedido);
		}
	}
}
