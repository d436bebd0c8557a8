/*
 * Prepares the financing of a payment before billing. It clears the financing id and, when a plan
 * is present, replaces that plan with the one returned by the plan BO's busca. The BO is injected
 * by setter, and its getter throws ConfigurationException if the BO is missing.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

public class FaturamentoCartaoFinanciamentoCarregaPlanoPedidoServiceImpl<Pojo extends AbstractPagamentoPedidoFinanciamento> implements FaturamentoPagamentoPedidoService<Pojo> {

	private PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;

	@Override
	public void fatura(Pojo pojo) {
		Financiamento fin = pojo.getFinanciamento();
		if(fin != null){
			fin.setId(null);
		}
		// A null financing or a null plan skips the lookup, so the plan BO is only needed when a
		// plan is set.
		if(fin != null && fin.getPlano() != null){
			fin.setPlano(getPlanoFinanceiraBO().busca(fin.getPlano()));
		}
	}

	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if(planoFinanceiraBO == null){
			throw new ConfigurationException("Bo de plano de financeira não informado.");
		}
		return planoFinanceiraBO;
	}

	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}

}
