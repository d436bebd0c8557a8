package com.ats.framework.model.pojo.enumeration;

/**
 * tipos de campos customizados que podem ser adicionados em entidades.
 */
public enum TipoCampoLivre {
    /**
     * TEXTO and TEXTO_ESTENDIDO are separate kinds, so a switch on the type must handle both.
     */
    TEXTO
    , TEXTO_ESTENDIDO
    , INTEIRO
    , DECIMAL
    , DATA
    , LOGICO

}
