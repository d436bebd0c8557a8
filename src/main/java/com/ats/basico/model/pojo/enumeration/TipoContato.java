package com.ats.basico.model.pojo.enumeration;

public enum TipoContato {
	CONTAS_RECEBER, 
	CONTAS_PAGAR, 
	FATURAMENTO, 
	REPRESENTANTE_COMERCIAL, 
	OUTROS,
	/** Verificação de Referência */
	REFERENCIA,
	/** Verificação de Referência Pessoal */
	REFERENCIA_PESSOAL,
	/** Verificação de Referência Comercial */
	REFERENCIA_COMERCIAL
}
