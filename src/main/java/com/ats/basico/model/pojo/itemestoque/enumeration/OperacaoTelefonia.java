/*
 * Six constants with no behaviour; NENHUMA is declared last, so it has the highest ordinal.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum OperacaoTelefonia {
	
	HABILITACAO, 
	MIGRACAO_TDMA_GSM, 
	MIGRACAO_GSM, 
	REFIDELIZACAO, 
	SERVICOS_OPERADORA, 
	NENHUMA;

}
