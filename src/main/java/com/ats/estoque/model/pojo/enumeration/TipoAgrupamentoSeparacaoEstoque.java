/*
 * Two plain constants, LOCALIZACAO and SOLICITACAO, with no added behavior.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAgrupamentoSeparacaoEstoque {
    LOCALIZACAO,
    SOLICITACAO
}
