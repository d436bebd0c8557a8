/*
 * Outcome of each processed title: four applied occurrence types, then four reasons a title was
 * not processed.
 */
package com.ats.cobrancaeletronica.model.pojo.enumeration;

public enum SituacaoTituloProcessado
{
	CONFIRMACAO_ENTRADA,
	REJEICAO,
	LIQUIDACAO,
	PROTESTO,
	NAO_PROCESSADO_JA_LIQUIDADO,
	NAO_PROCESSADO_NAO_ENCONTRADO,
	NAO_PROCESSADO_VALOR_INCORRETO,
	NAO_PROCESSADO_CODIGO_RETORNO_NAO_IMPLEMENTADO
}
