package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;

/**
 * Origin of a receivable in an output note: the note number and series and the note payment form
 * that produced it, filled by the HQL aliases of DocumentoSaidaDAOImpl.
 */
public class OrigemDocumentoFinanceiroNota extends OrigemDocumentoFinanceiro {

	private static final long serialVersionUID = 1076326467484560552L;

	private Long formaPagamentoNotaId;
	private String numeroNota;
	private String serieNota;

	public Long getFormaPagamentoNotaId() {
		return formaPagamentoNotaId;
	}

	public void setFormaPagamentoNotaId(Long formaPagamentoNotaId) {
		this.formaPagamentoNotaId = formaPagamentoNotaId;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public String getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(String serieNota) {
		this.serieNota = serieNota;
	}
}
