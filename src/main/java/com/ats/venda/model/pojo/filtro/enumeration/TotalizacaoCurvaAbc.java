/*
 * Totalization levels for ABC curves, each with a description computed once by EnumUtil.descreve
 * while the enum initializes. getDescricao, required by Descritivel, returns that stored value.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.EnumUtil;

public enum TotalizacaoCurvaAbc implements Descritivel {
    PRODUTO, GRUPO, FAMILIA, MARCA, FABRICANTE, FORNECEDOR, VENDEDOR, CLIENTE, SEGMENTO_MERCADO,
    CLASSIFICACAO, CIDADE, ESTADO, ROTA, TABELA_CLIENTE;

    private final String descricao;

    TotalizacaoCurvaAbc() {
        descricao = EnumUtil.descreve(this);
    }

    @Override
    public String getDescricao() {
        return descricao;
    }
}
