/*
 * Three-constant enum returned by getSolicitarDataEntrega; the digitação NF adapter always returns
 * NAO_SOLICITAR.
 */
package com.ats.venda.service.config.enumeration;

public enum PedidoSolicitacaoDataEntrega {
	NAO_SOLICITAR, NO_CABECALHO, NOS_ITENS
}
