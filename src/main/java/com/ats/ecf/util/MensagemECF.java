/*
 * Holds fixed Portuguese messages for rules on coupons, payments, customers, PDVs and order
 * import. Each constant keeps its text in an immutable field that getMensagem reads.
 */
package com.ats.ecf.util;

public enum MensagemECF {

	/**
	 * The constants from here through SEQUENCIA_ITEM_INEXISTENTE cover coupon, discount, customer
	 * credit, cheque change and PDV checks. DESEJA_CANCELAR_ULTIMO_CUPOM holds a question rather
	 * than an error.
	 */
	ENCERRE_OU_CANCELE_CUPOM("Ação não permitida. Encerre ou cancele o cupom."),
	NECESSARIO_CANCELAR_CUPOM("Há um cupom aberto gerado no último acesso ao ECF. O cupom será cancelado para abrir um novo."),
	DESCONTO_MAIOR_VALOR_TOTAL("O desconto deve ser menor que valor total do item."),
	CNPJ_CPF_INVALIDO("CNPJ/CPF inválido."),
	ENCERRAMENTO_SEM_ITEM_PEDIDO("Para realizar o encerramento, deve-se emitir pelo menos um item, não cancelado, no documento fiscal."),
	TOTAL_PAGO_ABAIXO_PAGAR("O valor total pago não deve ser menor que o valor total a pagar."),
	DESCONTO_SUPERIOR_VALOR_RESTANTE("O desconto deve ser menor que o valor restante."),
	VENDEDORES_IGUAIS("O vendedor secundário deve ser diferente do vendedor principal."),
	CLIENTE_BLOQUEADO_VENDA("Este cliente está bloqueado para venda."),
	LIMITE_CREDITO_ATINGIDO("Forma de pagamento não permitida. O pagamento a prazo atingiu o limite de crédito do cliente."),
	FORMA_NAO_PERMITIDA_CLIENTE_DEBITO("Forma de pagamento não permitida. O cliente está em débito."),
	CLIENTE_DEBITO("Cliente está em débito."),
	DATA_ENTRADA_INFERIOR_DATA_EMISSAO("A data de entrada não deve ser inferior a data de emissão do cheque."),
	TROCO_NAO_PERMITIDO_CHEQUE("Não é permitido gerar troco para cheque."),
	TROCO_NAO_PERMITIDO_CHEQUEPRE("Não é permitido gerar troco para cheque pré."),
	PDV_NUMERO_REPETIDO("Já existe um PDV com este número para esta filial."),
	DESEJA_CANCELAR_ULTIMO_CUPOM("Deseja realmente cancelar o último cupom?"),
	SEQUENCIA_ITEM_INEXISTENTE("Esta sequência do item não existe neste cupom."),
	
	/**
	 * This group covers items and coupons that are already cancelled, and pedido imports that are
	 * refused for these reasons: cancelled, already imported, from another branch, not found,
	 * invoiced, unfinished or without items.
	 */
	ITEM_JA_CANCELADO("Item já cancelado."),
	CUPOM_JA_CANCELADO("Cupom já cancelado."),
	PEDIDO_JA_CANCELADO("Este pedido está cancelado."),
	PEDIDO_JA_IMPORTADO("Este pedido já foi importado."),
	IMPORTACAO_FORA_FILIAL("Este pedido não pertence a esta filial."),
	PEDIDO_NAO_ENCONTRADO("Pedido não encontrado."),
	NAO_IMPORTA_COM_CUPOM_ABERTO("Importação não permitida. Há um cupom em aberto."),
	REJEITA_PEDIDO_FATURADO("Importação não permitida. O pedido não deve estar faturado."),
	TOTAL_CARTAO_SUPERIOR_TOTAL_PEDIDO("Total dos cartões não pode ser superior ao total da venda."),
	CUPOM_SEM_FECHAMENTO("Dados de fechamento do cupom não informados."),
	VALOR_INFERIOR_TROCO("O valor de uma das formas de pagamento é inferior ao troco."),
	DAVPV_NAO_CONCLUIDO("A digitação deste pedido não foi concluída. Só será possível importá-lo após a sua conclusão."),
	DAVPV_SEM_ITENS("Este pedido não possui itens. Não será possível importá-lo."),
	/**
	 * The semicolon ends the constant list. New constants go before it and pass their text through
	 * the private constructor.
	 */
	ERRO_CONEXAO_CENTRAL("Ocorreu um erro ao conectar com o servidor central.");
	
	/**
	 * The field is final and set only in the constructor, so each constant's text cannot change at
	 * runtime.
	 */
	private final String mensagem;
	
	private MensagemECF(String mensagem) {
		this.mensagem = mensagem;
	}
	
	/**
	 * Returns the text exactly as written in the constant, accents included, with no formatting or
	 * parameters.
	 */
	public String getMensagem() {
		return mensagem;
	}
	
}
