package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Chooses which items a cost readjustment considers, by grade control.
 */
public enum TipoFiltragemPodutoReajusteCustoAlterado {

    /**
     * Considerar apenas itens com controle de grade.
     */
    PRODUTOS_COM_CONTROLE_GRADE,
    /**
     * Considerar apenas itens sem controle de grade.
     */
    PRODUTOS_SEM_CONTROLE_GRADE

}
