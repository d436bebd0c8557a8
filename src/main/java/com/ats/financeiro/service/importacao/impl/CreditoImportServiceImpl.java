/*
 * Prepares a Credito for import by clearing the version of each of its liquidações and then
 * passing the credito and that collection to an injected ModificationBO.
 */
package com.ats.financeiro.service.importacao.impl;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.impl.AbstractImportService;

/**
 * Classe de service de importação para a classe Credito.
 *
 */
public class CreditoImportServiceImpl<Pojo extends Credito>
        extends AbstractImportService<Pojo> {

    private ModificationBO<Pojo> creditoBO;

    /**
     * {@inheritDoc}
     */
    public void preparaParaImportacao(Pojo pojo) {
        // With no liquidações collection nothing is done and the BO getter is never reached, so a
        // missing BO raises no error for such a credito.
        if (pojo.getLiquidacoes() != null) {
            for (LiquidacaoCredito liq : pojo.getLiquidacoes()) {
                // Versions are cleared before the BO call, so the BO receives every liquidação
                // with a null version.
                liq.setVersion(null);
            }
            getCreditoBO().atualizaExistentesColecaoFilha(pojo,
                    pojo.getLiquidacoes());
        }
    }

    public ModificationBO<Pojo> getCreditoBO() {
        if (creditoBO == null) {
            throw new ConfigurationException("BO de créditos não configurado.");
        }
        return creditoBO;
    }

    public void setCreditoBO(ModificationBO<Pojo> creditoBO) {
        this.creditoBO = creditoBO;
    }

}
