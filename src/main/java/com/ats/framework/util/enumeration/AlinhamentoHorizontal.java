package com.ats.framework.util.enumeration;

/**
 * Enumeração que mostra os tipos possíveis de alinhamentos horizontais para uso em relatórios.
 * 
 */
public enum AlinhamentoHorizontal {
    
    /**
     * Alinhamento à esquerda.
     */
    ESQUERDA,
    
    /**
     * Alinhamento ao centro.
     */
    CENTRO,
    
    /**
     * Alinhamento à direita.
     */
    DIREITA;
}
