/*
 * Extends CadastroFacade for DocumentoReceber subtypes with one writable update and one read-only
 * lookup by Long.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AjusteDocReceberCadastroFacade<Pojo extends DocumentoReceber> extends CadastroFacade<Pojo> {

    /**
     * REQUIRED joins any open transaction, or starts one when none is active.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void alterarDocumento(Pojo pojo);

    /**
     * Returns the base DocumentoReceber rather than Pojo, so callers that need the subtype must
     * cast.
     */
    @Transactional(readOnly = true)
    DocumentoReceber buscarPorIdDoc(Long id);
}
