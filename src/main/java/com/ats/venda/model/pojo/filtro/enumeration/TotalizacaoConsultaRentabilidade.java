/*
 * Totalization levels for rentability reports, each carrying its own description. The constructor
 * calls EnumUtil.descreve once per constant when the enum class initializes. getDescricao returns
 * that stored string to meet the Descritivel contract, so nothing is recomputed on each call.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.EnumUtil;

/**
 * Tipo de totalizacao para relatorios de rentabilidade
 */
public enum TotalizacaoConsultaRentabilidade implements Descritivel {
    PRODUTO, GRUPO, FAMILIA, MARCA, FABRICANTE, FORNECEDOR, VENDEDOR, CLIENTE,
    SEGMENTO_MERCADO, CLASSIFICACAO_CLIENTE, CIDADE, ESTADO, TABELA_PRECO;

    private final String descricao;

    TotalizacaoConsultaRentabilidade() {
        descricao = EnumUtil.descreve(this);
    }

    @Override
    public String getDescricao() {
        return descricao;
    }
}
