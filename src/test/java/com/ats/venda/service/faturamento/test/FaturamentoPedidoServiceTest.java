/*
 * Unit tests for FaturamentoPedidoServiceImpl.validaGerarOperacaoPagReceberPedido, built from
 * plain instances with no container. Each test pairs a CompositeFaturamentoPagamentoPedidoService
 * with an OperacaoMovimentacao whose geraFinanceiro flag is set, then checks the boolean the
 * method returns.
 */
package com.ats.venda.service.faturamento.test;

import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.service.faturamento.impl.CompositeFaturamentoPagamentoPedidoService;
import com.ats.venda.service.faturamento.impl.FaturamentoPedidoServiceImpl;
import com.ats.venda.service.faturamento.impl.FaturamentoReceberGeracaoDocumentoPedidoService;
import com.ats.venda.service.faturamento.impl.FaturamentoReceberGravacaoBasicaPedidoService;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class FaturamentoPedidoServiceTest extends TestCase {
	
	public void testValidaOperacaoNaoGeraFinanceiroPagReceber(){
		
		// The composite holds the basic receivable recording service followed by the document
		// generation service; with geraFinanceiro false the method must still return false.
		CompositeFaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = new CompositeFaturamentoPagamentoPedidoService<FormaPagamentoPedido>();
		List<FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> operacoes = new ArrayList<>();
		FaturamentoReceberGeracaoDocumentoPedidoService fatGerDocPedido = new FaturamentoReceberGeracaoDocumentoPedidoService();
		FaturamentoReceberGravacaoBasicaPedidoService fatBasicaRec = new FaturamentoReceberGravacaoBasicaPedidoService();
		operacoes.add(fatBasicaRec);
		operacoes.add(fatGerDocPedido);
		responsavel.setOperacoes(operacoes);
		
		OperacaoMovimentacao operacao = new OperacaoMovimentacao();
		operacao.setGeraFinanceiro(false);
		
		FaturamentoPedidoServiceImpl<Pedido> faturamentoPedidoService = new FaturamentoPedidoServiceImpl<>();
		assertFalse("A operação está configurada para gerar financeiro ou as formas de pagamento não do tipo receber",
				faturamentoPedidoService.validaGerarOperacaoPagReceberPedido(responsavel, operacao));
		
	}
	
	//retorno true se a operação gera financeiro
	public void testVaidaOperacaoGeraFinanceiro(){
		
		OperacaoMovimentacao operacaoGeraFinanceiro = new OperacaoMovimentacao();
		operacaoGeraFinanceiro.setGeraFinanceiro(true);
		OperacaoMovimentacao operacaoNaoGeraFinanceiro = new OperacaoMovimentacao();
		operacaoNaoGeraFinanceiro.setGeraFinanceiro(false);
		
		// No operations are ever set on this composite, so the result rests only on the operation
		// flag: true when geraFinanceiro is true, false otherwise.
		CompositeFaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = new CompositeFaturamentoPagamentoPedidoService<FormaPagamentoPedido>();
		
		FaturamentoPedidoServiceImpl<Pedido> faturamentoPedidoService = new FaturamentoPedidoServiceImpl<>();
		assertTrue(faturamentoPedidoService.validaGerarOperacaoPagReceberPedido(responsavel, operacaoGeraFinanceiro));
		assertTrue(!faturamentoPedidoService.validaGerarOperacaoPagReceberPedido(responsavel, operacaoNaoGeraFinanceiro));
	}

}
