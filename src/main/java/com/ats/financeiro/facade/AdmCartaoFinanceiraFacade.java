/*
 * Service contract for AdmCartaoFinanceira subtypes that adds two read-only lookups to the generic
 * CadastroFacade operations.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AdmCartaoFinanceiraFacade<Pojo extends AdmCartaoFinanceira> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS joins a caller's transaction when one exists and otherwise runs without one;
     * readOnly is only a hint to the transaction manager.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    String configMascaraContaCaixa();

    /**
     * Typed by Pojo, so callers get the facade's own subtype without casting.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Pojo> getTodasAdministradoras();
}
