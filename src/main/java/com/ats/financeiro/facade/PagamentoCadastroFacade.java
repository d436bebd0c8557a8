/*
 * Declares the registration contract for payments, adding one listing of payment conditions.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PagamentoCadastroFacade<Pojo extends Pagamento> extends CadastroFacade<Pojo> {

    /**
     * REQUIRED with readOnly false means this argument-free listing joins a caller's transaction
     * or opens a read-write one of its own.
     */
    @Transactional(
            propagation = Propagation.REQUIRED,
            readOnly = false
    )
    public Collection<CondicaoPagamento> listaCondicoesValidasNFEntrada();
}
