package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Detalhar origem doc liquidação estoque
 *
 */
public enum TipoOrigemDocLiquidacao {

    /**
     * Documentos relativos a cupom fiscal.
     */
    CUPOM_FISCAL,
    /**
     * Configuração relativa aos dados de integração com pdv's.
     */
    PDV,
    /**
     * Configuração relativa as Notas Fiscais de Entrada, proprias ou de terceiros.
     */
    DOC_ENTRADA,
    /**
     * Configuração relativa as Notas Fiscais próprias de Saída.
     */
    DOC_SAIDA

}
