/*
 * Four line status constants, the type of SolicitacaoRemessaDetalhe's status field.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusSolicitacaoItem {
    AGUARDANDO_APROVACAO,
    APROVADO,
    REPROVADO,
    CANCELADO
}
