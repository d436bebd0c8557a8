/*
 * Checks whether closing a set of output documents produced cash movements that fall outside the
 * movement period allowed by the cash movement BO. It is used when validating an NF-e
 * cancellation. The single check reads each document's closing record and the cash movements it
 * generated.
 */
package com.ats.venda.service.validation.impl;

import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.validation.CancelamentoNFeValidation;

import java.util.List;
import java.util.Set;

public class CancelamentoNFeValidationImpl implements CancelamentoNFeValidation {

    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

    @Override
    public boolean validaCancelamentoNotaCaixaGerado(List<DocumentoSaida> docSaida) {
        // Starts true and turns false once any generated cash movement falls outside the period
        // for its branch and date. The loop does not stop early, so every movement is checked.
        // Documents whose closing has no generated movements do not affect the result.
        boolean retorno = true;

        for (DocumentoSaida dS : docSaida) {
            EncerramentoDocumentoSaida encerramento = dS.getEncerramento();
            Set<MovimentoCaixa> caixas = encerramento.getCaixasGerados();
            if (!NullUtil.isEmpty(caixas)) {
                for (MovimentoCaixa cx : caixas) {
                    if (!getMovimentoCaixaBO().isDentroPeriodo(cx.getFilial(), cx.getDataMovimento())) {
                        retorno = false;
                    }
                }
            }
        }

        return retorno;
    }

    /**
     * Throws ConfigurationException when the BO was never injected, so the check fails rather than
     * passing silently.
     */
    public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
        if (movimentoCaixaBO == null) {
            throw new ConfigurationException("BO de movimento de caixa não configurado.");
        }

        return movimentoCaixaBO;
    }

    public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }
}
