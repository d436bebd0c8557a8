/*
 * Pairs each constant with a fixed text code, kept in codigo and returned by getCodigo, and takes
 * its description from EnumUtil rather than from a field.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

public enum AntecipacaoTributaria {
    TIPO_1("1"),
    TIPO_2("2"),
    TIPO_3("3"),
    TIPO_4("4"),
    TIPO_5("5"),
    TIPO_6("6"),
    /**
     * PADRAO is the only constant whose code is not one of the digits 1 to 6.
     */
    PADRAO("");

    private final String codigo;

    AntecipacaoTributaria(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * The text is built by EnumUtil.descreve from this constant; the enum stores no description of
     * its own.
     */
    public String getDescricao() {
        return EnumUtil.descreve(this);
    }
}
