package com.ats.framework.util.enumeration;

/**
 * Enumera meses do ano.
 * 
 */
public enum Meses {
    
    /**
     * Declaration order sets ordinal(): 0 for JANEIRO through 11 for DEZEMBRO.
     */
    JANEIRO, FEVEREIRO, MARCO, ABRIL, MAIO, JUNHO, JULHO, AGOSTO, SETEMBRO, OUTUBRO,
    NOVEMBRO, DEZEMBRO;
}
