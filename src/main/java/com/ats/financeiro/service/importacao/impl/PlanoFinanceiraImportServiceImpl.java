/*
 * Prepares a PlanoFinanceira for import by passing it and its coeficienteFinanceira collection to
 * an injected ModificationBO, which is set through setPlanoFinanceiraBO.
 */
package com.ats.financeiro.service.importacao.impl;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.impl.AbstractImportService;

/**
 * Classe de service de importação para a classe PlanoFinanceira.
 *
 */
public class PlanoFinanceiraImportServiceImpl<Pojo extends PlanoFinanceira>
        extends AbstractImportService<Pojo> {

    private ModificationBO<Pojo> planoFinanceiraBO;

    /**
     * {@inheritDoc}
     */
    public void preparaParaImportacao(Pojo pojo) {
        // Unlike the crédito import, the child collection is passed without a null check and
        // without any change to its items.
        getPlanoFinanceiraBO().atualizaExistentesColecaoFilha(pojo,
                pojo.getCoeficienteFinanceira());
    }

    public ModificationBO<Pojo> getPlanoFinanceiraBO() {
        // An unset BO makes every import preparation fail with ConfigurationException.
        if (planoFinanceiraBO == null) {
            throw new ConfigurationException(
                    "BO de plano de financeira não informado.");
        }
        return planoFinanceiraBO;
    }

    public void setPlanoFinanceiraBO(ModificationBO<Pojo> planoFinanceiraBO) {
        this.planoFinanceiraBO = planoFinanceiraBO;
    }
}
