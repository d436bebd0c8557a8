/*
 * Extends OperacaoMovimentacaoBO for OperacaoSaida with three checks on an operation and two
 * devolução lookups.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface OperacaoSaidaBO<Pojo extends OperacaoSaida> extends OperacaoMovimentacaoBO<Pojo> {

	/**
	 * These three checks return void, so each can report only through exceptions or changes to
	 * state, never a boolean.
	 */
	void isOperacaoVendaDiretaECF(Pojo operacao);

	void isOperacaoDavPreVenda(Pojo operacao);

	void isOperacaoNFCe(Pojo operacao);

	/**
	 * Returns devolução choices as pairs with a Long key and a String value.
	 */
	List<ChaveValor<Long, String>> chaveValorDevolucao();

	Pojo buscaOperacaoPedidoDevolucao();

}
