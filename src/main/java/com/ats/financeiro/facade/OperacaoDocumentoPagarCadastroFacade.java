/*
 * Declares the registration contract for payable-document operations, with two read-only lookups:
 * all records and records matching an example.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface base dos métodos de cadastro
 */
public interface OperacaoDocumentoPagarCadastroFacade<Pojo extends OperacaoDocumentoPagar> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS joins an open transaction if there is one; otherwise the read runs without a
     * transaction.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Collection<Pojo> buscaTudo();

    /**
     * The argument acts as a query-by-example template of the same type as the results.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Collection<Pojo> buscaPorExemplo(Pojo operacaoDocumentoPagar);
}
