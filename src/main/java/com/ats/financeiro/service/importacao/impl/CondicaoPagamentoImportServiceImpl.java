/*
 * Prepares a CondicaoPagamento for import by handing it and its parcelas to an injected
 * ModificationBO, which must be set through the setter before preparaParaImportacao runs.
 */
package com.ats.financeiro.service.importacao.impl;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.impl.AbstractImportService;

/**
 * Classe de service de importação para a classe CondicaoPagamento.
 *
 */
public class CondicaoPagamentoImportServiceImpl<Pojo extends CondicaoPagamento> extends AbstractImportService<Pojo> {

    private ModificationBO<Pojo> condicaoPagamentoBO;

    /**
     * {@inheritDoc}
     */
    public void preparaParaImportacao(Pojo pojo) {
        // This overrides the AbstractImportService hook, and it fails with ConfigurationException
        // before touching the pojo when no BO has been set.
        getCondicaoPagamentoBO().atualizaExistentesColecaoFilha(pojo, pojo.getParcelas());
    }

    public ModificationBO<Pojo> getCondicaoPagamentoBO() {
        // A null field means the setter was never called, and this is the only check before the BO
        // is used.
        if (condicaoPagamentoBO == null) {
            throw new ConfigurationException(
                    "BO de condições de pagamento não informado.");
        }
        return condicaoPagamentoBO;
    }

    public void setCondicaoPagamentoBO(
            ModificationBO<Pojo> condicaoPagamentoBO) {
        this.condicaoPagamentoBO = condicaoPagamentoBO;
    }

}
