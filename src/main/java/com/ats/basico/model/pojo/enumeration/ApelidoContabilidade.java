package com.ats.basico.model.pojo.enumeration;

/**
 * Two values selecting between a client/supplier and a bank account.
 */
public enum ApelidoContabilidade {
	CLIENTE_FORNECEDOR,
	CONTA_BANCARIA
}
