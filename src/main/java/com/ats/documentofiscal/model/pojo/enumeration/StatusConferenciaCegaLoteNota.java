/*
 * Plain enum with two constants, CONFERENCIA_REALIZADA and PENDENTE_CONFERENCIA, without behavior.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum StatusConferenciaCegaLoteNota {
    CONFERENCIA_REALIZADA,
    PENDENTE_CONFERENCIA,
    ;

}
