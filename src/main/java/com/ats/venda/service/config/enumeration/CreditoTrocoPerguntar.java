/*
 * Plain enum of three constants with no fields or methods.
 */
package com.ats.venda.service.config.enumeration;

public enum CreditoTrocoPerguntar {
	CREDITO, TROCO, PERGUNTAR
}
