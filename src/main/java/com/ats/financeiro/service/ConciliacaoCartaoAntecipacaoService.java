/*
 * Adds to the card movement reconciliation contract a status update over a batch of
 * ConciliacaoCartaoAntecipacao records.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;

public interface ConciliacaoCartaoAntecipacaoService extends ConciliacaoCartaoMovimentoService {

    void atualizaStatus(Iterable<ConciliacaoCartaoAntecipacao> conciliacoes);

}
