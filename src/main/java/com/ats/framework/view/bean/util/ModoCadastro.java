package com.ats.framework.view.bean.util;

/**
 * Enumeração modo de formulário. Utilizado por beans específicos para indicar em qual modo
 * a janela modal se encontra.
 */
public enum ModoCadastro {
    /**
     * NENHUM means no mode. Only CONSULTA, INCLUSAO and ALTERACAO have lowercase counterparts in
     * DialogoManutencaoUtil.
     */
    NENHUM, CONSULTA, INCLUSAO, ALTERACAO, EXCLUSAO
}
