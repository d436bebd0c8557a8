/*
 * Declares one operation that moves a document to a destination bank and wallet.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaCarteiraDocumentoFacade<Pojo extends Documento> {

    /**
     * Writable REQUIRED transaction, so any writes made for the new bank and wallet commit or roll
     * back together, inside a caller's transaction when one exists.
     */
    @Transactional(
            readOnly = false,
            propagation = Propagation.REQUIRED
    )
    public void transfere(Pojo pojo, Banco bancoDestino, Carteira carteiraDestino);

}
