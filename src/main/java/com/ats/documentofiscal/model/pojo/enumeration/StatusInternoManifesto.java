/*
 * Plain enum with two constants, REGISTRADA and REJEITADA, without behavior.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum StatusInternoManifesto {
    REGISTRADA,
    REJEITADA;
}
