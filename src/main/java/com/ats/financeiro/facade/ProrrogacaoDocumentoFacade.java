/*
 * Declares one operation that postpones a document to a new due date with a given value.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProrrogacaoDocumentoFacade<Pojo extends Documento> {

    /**
     * Runs in a writable REQUIRED transaction; valor is a boxed Double, so null is a possible
     * argument.
     */
    @Transactional(
            readOnly = false,
            propagation = Propagation.REQUIRED
    )
    public void prorroga(Pojo pojo, Date novaDataVencimento, Double valor);
}
