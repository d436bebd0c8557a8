/*
 * Contract that turns an array of card payment return records into reconciliation entries, with a
 * hook run before and one after those entries are saved.
 */
package com.ats.financeiro.service;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;

import java.util.List;

public interface ConciliacaoCartaoMovimentoService {

	List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV3[] retornos);

	void antesGravacao(Iterable<ConciliacaoCartao> conciliacoes);

	void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes);

}
