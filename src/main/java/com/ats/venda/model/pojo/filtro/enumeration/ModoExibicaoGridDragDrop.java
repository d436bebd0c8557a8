package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Modo de exibicao do grid de drag and drop
 */
public enum ModoExibicaoGridDragDrop {
    /**
     * FECHADO is declared first, so its ordinal is zero.
     */
    FECHADO, ABERTO
}
