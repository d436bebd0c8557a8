/*
 * Contract for BoletoAts records tied to a Filial: a read-only list and a read-only existence
 * check per Filial, plus one write that marks a record as viewed. Unlike most facades here, it
 * extends nothing.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.BoletoAts;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface BoletoAtsFacade<Pojo extends BoletoAts> {

    /**
     * Retorna todos os boletos enviados para a <b>filial</b>
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    List<Pojo> buscaPelaFilial(Filial filial);

    /**
     * This is the only write here; REQUIRED opens a transaction when none is active, so the mark
     * is persisted.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void marcaVisualizado(Pojo boleto);

    /**
     * Answers with a boolean, so callers can test for entries without receiving the list.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    boolean existeNotificacaoFilial(Filial filial);
}
