/*
 * Sort choices for the dynamic ABC curve, convertible from a ValorConsideradoRanking.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;

public enum OrdenacaoCurvaAbcDinamica {
    VENDA, MARKUP, QUANTIDADE;

    /**
     * Only VENDA maps to VENDA and every other ranking value maps to MARKUP; a null argument
     * throws NullPointerException.
     */
    public static OrdenacaoCurvaAbcDinamica valueOf(final ValorConsideradoRanking valor) {
        switch (valor) {
            case VENDA:
                return VENDA;
            default:
                return MARKUP;
        }
    }
}
