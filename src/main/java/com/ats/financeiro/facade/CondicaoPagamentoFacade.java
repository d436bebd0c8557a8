/*
 * Extends CadastroFacade for CondicaoPagamento subtypes with one helper that returns the given
 * ParcelaCondicao items in order.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CondicaoPagamentoFacade<Pojo extends CondicaoPagamento> extends CadastroFacade<Pojo> {

    /**
     * The ordering is handed back as a Collection, so callers read the order from the returned
     * value.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas);
}
