/*
 * Whether a cheque was issued or received; MovimentacaoChequesFilter holds one.
 */
package com.ats.banco.model.pojo.enumeration;

public enum EmitidoRecebido {

	EMITIDO,
	RECEBIDO;
}
