/*
 * Five constants on one line, with no fields or methods attached.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoPrecoEstoque {

	CUSTO_ATUAL, CUSTO_DIA, MEDIO_ATUAL, MEDIO_DIA, VENDA;  
 
}
