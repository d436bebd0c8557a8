package com.ats.framework.util.enumeration;

/**
 * Enumeração de cargos.
 * 
 */
public enum Cargo {
    
    /** Gerente. */
    GERENTE,
    
    /** Gerente de loja. */
    GERENTE_LOJA
}
