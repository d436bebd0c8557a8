/*
 * Enumerates the IBPT table code kinds, each with a fixed integer code and a description produced
 * by EnumUtil.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

/**
 * Tipo de codigo para tabela IBPT
 *
 */
public enum TipoCodigoTabelaIBPT {

    NCM(0),
    NBS(1),
    LISTA_SERVICO(2);

    /**
     * Codes 0 to 2 follow the constants' declaration order.
     */
    private final int codigo;

    private TipoCodigoTabelaIBPT(int codigo) {

        this.codigo = codigo;
    }

    public int getCodigo() {

        return codigo;
    }

    public String getDescricao() {

        return EnumUtil.descreve(this);
    }
}
