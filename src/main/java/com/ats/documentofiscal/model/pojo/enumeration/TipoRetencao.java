package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Tipos de retenção.
 *
 */
public enum TipoRetencao {

    /**
     * Retenção ISS.
     */
    ISS,
    /**
     * Retenção IRRF.
     */
    IRRF,
    /**
     * Retenção INSS.
     */
    INSS,
    /**
     * Retenção PIS/COFINS/CSLL.
     */
    PIS_COFINS_CSLL

}
