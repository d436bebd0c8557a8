/*
 * Eight record kinds of the accounting export, named like the filter's eight contabilizar flags.
 */
package com.ats.contabilidade.model.pojo.enumeration;

public enum TipoRegistroArquivoContabilAlterData {

	MOVIMENTO_BANCARIO,
	MOVIMENTO_CAIXA,
	ECF,
	NOTA_ENTRADA,
	NOTA_SAIDA,
	NOTA_ENTRADA_EMITIDA,
	LIQUIDACAO_PAGAR,
	LIQUIDACAO_RECEBER;
}
