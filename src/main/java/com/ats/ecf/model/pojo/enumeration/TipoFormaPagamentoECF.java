/*
 * Eight payment method kinds an ECF sale can be settled with; TipoTotalizadorECF maps each one to
 * exactly one totalizer.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum TipoFormaPagamentoECF {
	DINHEIRO, CARTAO, CHEQUE, CONVENIO, CREDITO, RECEBER, PRE_DATADO, FINANCEIRA
}
