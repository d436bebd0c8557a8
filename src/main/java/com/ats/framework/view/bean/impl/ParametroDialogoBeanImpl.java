/*
 * Dialog bean whose confirmation and cancellation hooks do no other work and just return one fixed
 * outcome string each.
 */
package com.ats.framework.view.bean.impl;

/**
 * Implementação básica de um diálogo de configuração padrão.
 */
public class ParametroDialogoBeanImpl extends AbstractDialogoBean {

    private static final long serialVersionUID = -5866786326929502037L;

    /**
     * Returned by executaConfirmacao; differs from the cancel outcome, so callers can tell the two
     * actions apart.
     */
    private static final String CONFIRMAR_CONFIGURACAO = "confirmado";

    private static final String CANCELAR_CONFIGURACAO = "cancelado";

    @Override
    protected String executaCancelamento() {
        return CANCELAR_CONFIGURACAO;
    }

    @Override
    protected String executaConfirmacao() {
        return CONFIRMAR_CONFIGURACAO;
    }

}
