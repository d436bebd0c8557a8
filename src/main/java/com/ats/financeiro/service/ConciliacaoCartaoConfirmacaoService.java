/*
 * Adds to the card movement reconciliation contract a status update over a batch of
 * ConciliacaoCartaoConfirmacao records.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;

public interface ConciliacaoCartaoConfirmacaoService extends ConciliacaoCartaoMovimentoService {

    void atualizaStatus(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes);

}
