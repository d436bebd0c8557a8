/*
 * Four goal scopes: branch, salesperson, item type or overall; plain constants.
 */
package com.ats.venda.model.pojo.enumeration;

public enum EstabelecerMeta {

	FILIAL,
	VENDEDOR,
	TIPO_DE_ITEM,
	GERAL
}
