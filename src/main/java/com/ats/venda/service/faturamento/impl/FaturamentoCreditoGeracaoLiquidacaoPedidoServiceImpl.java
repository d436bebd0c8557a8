package com.ats.venda.service.faturamento.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class FaturamentoCreditoGeracaoLiquidacaoPedidoServiceImpl<Pojo extends PagamentoPedidoCredito> implements FaturamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(FaturamentoCreditoGeracaoLiquidacaoPedidoServiceImpl.class);

	private CreditoBO<Credito> creditoBO;

	@Override
	public void fatura(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em fatura(" + pojo + ")");
		}

		// A null or empty item list selects automatic liquidation. Any items select manual
		// liquidation.
		if (NullUtil.isEmpty(pojo.getItens())) {
			// Liquidations are generated from the customer's credits for the payment value, with
			// no items chosen.
			faturaCreditoAutomatico(pojo);
		} else {
			faturaCreditoManual(pojo);
		}
	}

	private void faturaCreditoAutomatico(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em faturaCreditoAutomatico(" + pojo + ")");
		}

		// limpa itens para garantir que sejam nulos, ou seja, não vieram itens relacionados na lista!
		pojo.setItens(null);

		// gera liquidações automaticamente
		Collection<LiquidacaoCredito> liqs = getCreditoBO().geraLiquidacoes(FaturamentoPedidoUtil.documentoSaida(pojo.getEncerramento()).getPessoa(), pojo.getValor());

		// grava liquidações
		getCreditoBO().gravaLiquidacoes(liqs);

		// seta nova lista gerada
		pojo.setLiquidacoesCredito(liqs);
	}

	private void faturaCreditoManual(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em faturaCreditoManual(" + pojo + ")");
		}

		// Fatura somente itens anteriormente cadastrados!

		Collection<LiquidacaoCredito> liqs = new ArrayList<>();

		// processa cada item
		for (ItemPagamentoCredito item : pojo.getItens()) {
			// recupera o crédito pois vem uma versão somente com id e nucleo
			item.setCredito(getCreditoBO().busca(item.getCredito()));

			// carrega pelo menos a primeira liquidação antes de desanexar o crédito
			if (!NullUtil.isEmpty(item.getCredito().getLiquidacoes())) {
				item.getCredito().getLiquidacoes().iterator().next();
			}

			// desanexa
			getCreditoBO().desanexa(item.getCredito());

			// gera liquidação
			LiquidacaoCredito liq = getCreditoBO().geraLiquidacao(item.getCredito(), item.getValor());

			// verifica se seta o usuário do crédito em caso da liquidação não estar com!
			if (liq.getUsuario() == null) {
				// Falls back to the credit's user when the generated liquidation has none.
				liq.setUsuario(item.getCredito().getUsuario());
			}

			// All liquidations are saved in one call after the loop. A failure inside the loop
			// saves none of them.
			liqs.add(liq);
		}

		// grava liquidações
		getCreditoBO().gravaLiquidacoes(liqs);

		// seta nova lista gerada
		pojo.setLiquidacoesCredito(liqs);

	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de créditos não informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

}
