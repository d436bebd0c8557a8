/*
 * Serializable criteria naming one contestation by code or id, with its type and period. It
 * derives the Excel template name from the type instead of holding a set value.
 */
package com.ats.venda.model.pojo.filter.telefonia;

import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;

import java.io.Serializable;

public class PlanilhaContestacaoFilter implements Serializable {

	private static final long serialVersionUID = 735558418280321169L;

	private String codigoContestacao;

	private Long contestacaoId;

	private TipoContestacao tipo;

	private String nomeTemplateExcel;

	private Periodo periodoContestacao;

	public String getCodigoContestacao() {
		return codigoContestacao;
	}

	public void setCodigoContestacao(String codigoContestacao) {
		this.codigoContestacao = codigoContestacao;
	}

	public Long getContestacaoId() {
		return contestacaoId;
	}

	public void setContestacaoId(Long contestacaoId) {
		this.contestacaoId = contestacaoId;
	}

	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}

	public Periodo getPeriodoContestacao() {
		return periodoContestacao;
	}

	public void setPeriodoContestacao(Periodo periodoContestacao) {
		this.periodoContestacao = periodoContestacao;
	}

	public String getNomeTemplateExcel() {
		// Rebuilt on every call and written over the field, which has no setter, so any earlier
		// value is lost. A null tipo yields the empty string. COMISSAO gives
		// TemplateRespostaAtivacao, SERVICO gives TemplateRespostaServico, and any other
		// TipoContestacao falls to TemplateRespostaPriceReembolso.
		nomeTemplateExcel = "";

		if (this.tipo != null) {
			nomeTemplateExcel = getTipo().equals(TipoContestacao.COMISSAO)
					? "TemplateRespostaAtivacao"
					: (getTipo().equals(TipoContestacao.SERVICO) ? "TemplateRespostaServico"
							: "TemplateRespostaPriceReembolso");
		}

		return nomeTemplateExcel;
	}
}
