package com.ats.framework.util.enumeration;

/**
 * Tipos possíveis de orientação de página para impressão de relatórios.
 * 
 */
public enum OrientacaoPagina {
    
    /**
     * Página é impressa em formato retrato.
     */
    RETRATO,
    
    /**
     * Página é impressa em formato paisagem.
     */
    PAISAGEM;
}
