/*
 * Names the nine ways a due-date query's results can be grouped, such as by portfolio, due date or
 * person.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum AgrupamentoConsultaVencimento {
	CARTEIRA,
	DATA_VENCIMENTO,
	PESSOA,
	TIPO_DOCUMENTO,
	CLIENTE_SIMPLIFICADO,
	COBRANCA_POR_VENCIMENTO,
	COBRANCA_POR_VENCIMENTO_COM_PRODUTO,
	ANALITICO_VENCIMENTO,
	CLASSIFICACAO_FORNECEDOR
}
