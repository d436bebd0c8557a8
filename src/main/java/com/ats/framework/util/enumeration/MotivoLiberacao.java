package com.ats.framework.util.enumeration;

/**
 * Representa um enumerador de motivo que foi utilizado em determinada liberação de venda. A
 * utilização do termo <code>Liberação de Venda </code> compreende todos os tipos de documentos de
 * venda (como pedido de venda por exemplo), meio de pagamento e importação de orçamento.
 * 
 */
public enum MotivoLiberacao {

	/** Existe item sem estoque . **/
	VENDA_ITEM_SEM_ESTOQUE,

	/** Rentabilidade abaixo do valor planejado. **/
	RENTABILIDADE_ABAIXO_PLANEJADO,

	/** O cliente possui débito. **/
	CLIENTE_DEBITO,

	/** Venda liberada para impressão. **/
	LIBERACAO_IMPRESSAO,

	/** Existe diferença de valor entre o total do cabeçalho e a soma dos itens. **/
	DIFERENCA_CABECALHO_ITENS,

	/** Alteração em algum documento já integrado. **/
	ALTERACAO_DOCUMENTO_INTEGRADO,

	/** Liberação de pagamento com pedido de cheque. **/
	LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER,

	/** Existe diferença de item quando comparado valor unitário e quantidade. **/
	DIFERENCA_QUANTIDADE_VALOR_UNITARIO,

	/** Desbloqueio de venda pela análise de crédito. **/
	DESBLOQUEIO_VENDA_CREDITO_CLIENTE,

	/** Liberação de alteração da prioridade de estoque. **/
	LIBERACAO_ALTERACAO_PRIORIDADE_ESTOQUE,

	/** A quantidade de parcelas foi superior à quantidade de parcelas permitida. **/
	DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA,

	/** Desconto acima do máximo permitido. **/
	DESCONTO_MAXIMO_PERMITIDO,

	/** Possui items que não existe em uma Ordem de Compra. **/
	ITENS_INEXISTENTES_ORDEM_COMPRA,
	
	/** Realizar a alteração do juros de liquidação. **/
	LIBERACAO_ALTERA_JUROS_LIQUIDACAO;

}
