/*
 * Lists issued cheques matching a deposit filter inside a read-only transaction, then deposits a
 * collection of DepositoChequeEmitido entries in a write transaction.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface do Facade do Deposita Cheque de Cheque Emitido
 * 
 */
public interface DepositoChequeEmitidoFacade {

    @Transactional(readOnly = true)
    public Collection<ChequeEmitido> buscaCheques(DepositoChequeFilter filter);

    /**
     * Propagation REQUIRED lets the whole collection be deposited within one surrounding
     * transaction when a caller already has one open.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void depositaCheques(Collection<DepositoChequeEmitido> colecao);
}
