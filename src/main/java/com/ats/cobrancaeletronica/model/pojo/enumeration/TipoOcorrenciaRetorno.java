/*
 * Occurrence types that a parsed return record, DadosRetorno, can carry.
 */
package com.ats.cobrancaeletronica.model.pojo.enumeration;

public enum TipoOcorrenciaRetorno
{
	CONFIRMACAO_ENTRADA,
	REJEICAO,
	LIQUIDACAO,
	PROTESTO
}
