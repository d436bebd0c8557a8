/*
 * Declares two opposite write operations on a document: protesting it and withdrawing the protest.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProtestoDocumentoFacade<Pojo extends Documento> {

    /**
     * Both methods use writable REQUIRED transactions, so each joins a caller's transaction when
     * present, letting a protest and its withdrawal share one unit of work.
     */
    @Transactional(
            readOnly = false,
            propagation = Propagation.REQUIRED
    )
    public void protesta(Pojo pojo);

    @Transactional(
            readOnly = false,
            propagation = Propagation.REQUIRED
    )
    public void retirarProtesto(Pojo pojo);
}
