/*
 * Five header status constants, the type of SolicitacaoRemessaMestre's status field.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusSolicitacao {
    AGUARDANDO_APROVACAO,
    APROVADO,
    APROVADO_PARCIALMENTE,
    REPROVADO,
    CANCELADO
}
