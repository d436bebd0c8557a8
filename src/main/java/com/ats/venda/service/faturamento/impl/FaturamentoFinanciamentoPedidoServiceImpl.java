/*
 * Supplies the financing-specific description, history prefix and validation to the shared
 * financing billing base class, which calls these hooks while billing a financing payment.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;

/**
 * Implementação de FaturamentoPagamentoPedidoService para o documento PagamentoPedidoFinanciamento.
 * @param <Pojo> tipo do documento.
 */
public class FaturamentoFinanciamentoPedidoServiceImpl<Pojo extends PagamentoPedidoFinanciamento> extends AbstractFaturamentoFinanciamentoPedidoService<Pojo> {

	@Override
	protected String getDescricaoFinanciamento() {
		return "Financiamento";
	}

	@Override
	protected String getPrefixoHistorico() {
		return "Ref fin PDV";
	}

	@Override
	protected void valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		// The && runs the type check only after the plan passed the non-null check, so a missing
		// plan gives just the "Operadora" message and not a NullPointerException. A plan whose
		// card administrator is not of type FINANCEIRA adds the invalid-financier error.
		if (ValidationUtil.validaCampoNaoNulo(msg, "Operadora", pojo.getFinanciamento().getPlano())
				&& pojo.getFinanciamento().getPlano().getAdmCartaoFinanceira().getTipoCartaoFinanceira() != TipoCartaoFinanceira.FINANCEIRA) {
			msg.adicionarErro("A financeira selecionada não é válida.");
		}
		ValidationUtil.trataMensagens(msg);
	}
}
