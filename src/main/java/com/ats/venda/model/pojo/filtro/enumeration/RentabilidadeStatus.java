package com.ats.venda.model.pojo.filtro.enumeration;

/**
 * Listagem de status da rentabilidade para marcacao dos registros
 */
public enum RentabilidadeStatus {
    /**
     * Ordinals follow declaration order: VERDE 0, AMARELO 1, VERMELHO 2.
     */
    VERDE, AMARELO, VERMELHO
}
