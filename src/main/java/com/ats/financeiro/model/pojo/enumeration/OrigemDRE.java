/*
 * Sources feeding the income statement: cash, order payment, returns, cost of sales, internal.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum OrigemDRE {

	CAIXA, PAGAMENTO_PEDIDO, DEVOLUCAO, CUSTO_VENDA, INTERNA

}
