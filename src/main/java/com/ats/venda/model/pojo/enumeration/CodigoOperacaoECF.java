/*
 * Associates each ECF operation with a fixed integer code, numbered 1 through 7 in declaration
 * order and read through getCodigoOperacao.
 */
package com.ats.venda.model.pojo.enumeration;

public enum CodigoOperacaoECF {

	SANGRIA_SUPRIMENTO(1), CANCELA_ITEM_ANT(2), CANCELA_VENDA_ANT(3), REDUCAO_Z(4), ABERTURA_GAVETA(5), CANCELAMENTO_CP_ATUAL(
			6), LIQUIDACAO_DOCUMENTO(7);

	public Integer codigoOperacao;

	private CodigoOperacaoECF(Integer codigoOp) {
		codigoOperacao = codigoOp;
	}

	public Integer getCodigoOperacao() {
		return this.codigoOperacao;
	}

}
