/*
 * Extends DoctoPedidoDevolucaoCadastroFacade from the venda module for OrdemServico, adding lookup
 * by id, a check, print registration, reopening and a credit-limit test.
 */
package com.ats.ordemservico.facade;

import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.facade.DoctoPedidoDevolucaoCadastroFacade;

import org.springframework.transaction.annotation.Transactional;

public interface OrdemServicoCadastroFacade<Pojo extends OrdemServico> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {
    void verificaOrdemServico(Pojo ordemServico);

    /**
     * Returns the base OrdemServico type, not Pojo.
     */
    OrdemServico busca(Long id);

    /**
     * Write transaction using Spring's default REQUIRED propagation.
     */
    @Transactional(readOnly = false)
    void registraImpressao(Long id);

    @Transactional(readOnly = false)
    void reabrirOrdemServico(Pojo ordemServico);

    boolean osUtrapassouLimiteCredito(Pojo ordemServico);
}
