/*
 * Declares the registration contract for document batches, with one read-only check on a batch.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LoteDocumentoFacade<Pojo extends LoteDocumento> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS runs inside a caller's transaction when one exists and otherwise without one; the
     * boolean result reports the check's outcome.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public boolean validaCabecalhoConsistente(Pojo pojo);
}
