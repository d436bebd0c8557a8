/*
 * Covers the steps of card reconciliation: fetch the card file for a date, parse its text content
 * into reconciliation entries, reconcile them, and run an after-save hook on them.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;

import java.util.Date;
import java.util.List;

public interface ConciliacaoCartaoService {

	ArquivoCartaoLido downloadArquivo(Date data);

	List<ConciliacaoCartao> processaArquivo(String conteudo);
	
	void concilia(Iterable<ConciliacaoCartao> conciliacoes);

	void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes);
	
}
