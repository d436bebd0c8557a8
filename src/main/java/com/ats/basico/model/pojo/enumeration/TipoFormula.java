package com.ats.basico.model.pojo.enumeration;

/**
 * Four formula kinds: sale price, cost price, reimbursement, and accounting.
 */
public enum TipoFormula {
	PRECO_VENDA,
	PRECO_CUSTO,
	PRICE_REEMBOLSO,
	FORMULA_CONTABILIDADE
}
