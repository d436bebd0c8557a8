package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Valores de status para callbacks de retorno da NeoGrid.
 *
 */
public enum StatusRetornoNeoGrid {
    /**
     * Documento com formato invalido.
     */
    FORMATO_INVALIDO,
    /**
     * Retorno ainda nao processado.
     */
    AGUARDANDO_PROCESSAMENTO,
    /**
     * Retorno ja processado.
     */
    PROCESSADO,
    /**
     * Erro no processamento do retorno.
     */
    ERRO_PROCESSAMENTO
}
