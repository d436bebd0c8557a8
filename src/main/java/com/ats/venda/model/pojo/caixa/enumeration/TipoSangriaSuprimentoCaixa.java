/*
 * Links each of the two movement kinds to the TipoControleCaixa constant and the
 * TipoFormaPagamentoFechamentoCaixa constant of the same name, so one choice gives both values.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum TipoSangriaSuprimentoCaixa {
	SANGRIA(TipoControleCaixa.SANGRIA, TipoFormaPagamentoFechamentoCaixa.SANGRIA),

	SUPRIMENTO(TipoControleCaixa.SUPRIMENTO, TipoFormaPagamentoFechamentoCaixa.SUPRIMENTO);

	/**
	 * Package-private and final, so both are fixed at construction and can be read in this package
	 * without the getters.
	 */
	final TipoControleCaixa tipoControleCaixa;

	final TipoFormaPagamentoFechamentoCaixa formaPagamento;

	private TipoSangriaSuprimentoCaixa(TipoControleCaixa tipoControleCaixa,
			TipoFormaPagamentoFechamentoCaixa formaPagamento) {
		this.tipoControleCaixa = tipoControleCaixa;
		this.formaPagamento = formaPagamento;
	}

	public TipoControleCaixa getTipoControleCaixa() {
		return tipoControleCaixa;
	}

	public TipoFormaPagamentoFechamentoCaixa getFormaPagamento() {
		return formaPagamento;
	}
}
