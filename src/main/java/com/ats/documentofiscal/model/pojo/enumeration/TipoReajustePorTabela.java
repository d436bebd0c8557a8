package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Enum para definir o tipo de reajuste por tabelas de preço.
 *
 */
public enum TipoReajustePorTabela {

    /**
     * Verificar acima do preço da tabela de referência.
     */
    ACIMA_TABELA_PADRAO,
    /**
     * Verificar abaixo do preço da tabela de referência.
     */
    ABAIXO_TABELA_PADRAO

}
