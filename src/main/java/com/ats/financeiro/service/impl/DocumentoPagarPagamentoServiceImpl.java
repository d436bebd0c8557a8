package com.ats.financeiro.service.impl;

import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.exception.ConfigurationException;

/**
 * Service de implementação de DocumentoPagamentoService para contas a Pagar (DocumentoPagar).
 */
public class DocumentoPagarPagamentoServiceImpl extends DocumentoPagamentoServiceImpl<DocumentoPagar> {

    /**
     * Parametro de contas a pagar. Utilizado para recuperar a operação default do documento gerado.
     */
    private ParametroContasPagar parametroContasPagar;

    /**
     * Every document built by the base class is a DocumentoPagar, which is what makes the cast in
     * setOperacaoPadrao hold.
     */
    @Override
    protected DocumentoPagar criaDocumento() {
        return new DocumentoPagar();
    }

    /**
     * The operation must be set before preencheContaCaixa, which reads it to decide on the rateio.
     */
    @Override
    protected void setOperacaoPadrao(final Documento documento) {
        ((DocumentoPagar) documento).setOperacao(getParametroContasPagar().getOperacaoDefault());
    }

    /**
     * @return Recupera o parâmetro de contas a pagar.
     */
    public ParametroContasPagar getParametroContasPagar() {
        // Fails on first use when the parameter was not injected.
        if (parametroContasPagar == null) {
            throw new ConfigurationException("O Parametro de contas a pagar não foi injetado corretamente");
        }

        return parametroContasPagar;
    }

    /**
     * @param parametroContasPagar Define o Parametro de contas a pagar.
     */
    public void setParametroContasPagar(final ParametroContasPagar parametroContasPagar) {
        this.parametroContasPagar = parametroContasPagar;
    }
}
