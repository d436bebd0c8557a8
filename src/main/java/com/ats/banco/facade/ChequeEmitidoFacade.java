/*
 * Search facade for issued cheques that adds a bank account lookup by bank, agency and account
 * codes, and deletion of a cheque.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ChequeEmitidoFacade<Pojo extends ChequeEmitido, Filtro extends ChequeEmitidoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro>{


    public ContaBancaria buscaConta(String banco, String agencia, String conta);
    
    /**
     * Deletion runs in a writable transaction, joining the caller's transaction or starting one if
     * none exists.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void exclui(Pojo chequeEmitido);

}
