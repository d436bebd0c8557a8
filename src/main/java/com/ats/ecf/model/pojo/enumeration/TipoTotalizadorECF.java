/*
 * Lists the totals an ECF keeps, each with a display label and tied to either a payment method or
 * a document kind. The untyped tipo field holds whichever of the two applies, and isFormaPagamento
 * tests its class. getFormaPagamento and getOutroDocumento both rely on that test, so exactly one
 * of them returns non-null.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum TipoTotalizadorECF {

	DINHEIRO(TipoFormaPagamentoECF.DINHEIRO, "Dinheiro"),
	CARTAO(TipoFormaPagamentoECF.CARTAO, "Cartão"),
	CHEQUE(TipoFormaPagamentoECF.CHEQUE, "Cheque"),
	CONVENIO(TipoFormaPagamentoECF.CONVENIO, "Convênio"),
	CREDITO(TipoFormaPagamentoECF.CREDITO, "Crédito"),
	RECEBER(TipoFormaPagamentoECF.RECEBER, "Receber"),
	PRE_DATADO(TipoFormaPagamentoECF.PRE_DATADO, "Pré-datado"),
	FINANCEIRA(TipoFormaPagamentoECF.FINANCEIRA, "Financeira"),
	SANGRIA(TipoDocumentoECF.SANGRIA, "Sangria"),
	SUPRIMENTO(TipoDocumentoECF.SUPRIMENTO, "Suprimento");

	private final Object tipo;
	private final String descricao;

	private TipoTotalizadorECF(Object tipo, String descricao) {
		this.tipo = tipo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public Object getTipo() {
		return tipo;
	}

	/**
	 * For SANGRIA, tipo is TipoDocumentoECF.SANGRIA, so this returns null and getOutroDocumento
	 * returns that constant; for DINHEIRO it is the reverse.
	 */
	public TipoFormaPagamentoECF getFormaPagamento() {
		return isFormaPagamento() ? (TipoFormaPagamentoECF) getTipo() : null;
	}

	public TipoDocumentoECF getOutroDocumento() {
		return isFormaPagamento() ? null : (TipoDocumentoECF) getTipo();
	}

	public boolean isFormaPagamento() {
		return getTipo() instanceof TipoFormaPagamentoECF;
	}
}
