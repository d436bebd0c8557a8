/*
 * Plain enum with two constants and no fields or methods.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum MecanismoIntegracaoNotaEletronica {
    ATS, NEOGRID;
}
