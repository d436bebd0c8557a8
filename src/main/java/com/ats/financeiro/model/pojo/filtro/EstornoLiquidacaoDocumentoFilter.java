/*
 * Search filter over settlements by document code, settlement number, settlement period, Pessoa,
 * document type and a Double value range. Unlike the other settlement filters, it has no branch
 * field.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EstornoLiquidacaoDocumentoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoDocumento;
	/**
	 * numeroLiquidacao is held as a String, not a number, so values such as 007 and 7 stay
	 * distinct here.
	 */
	private String numeroLiquidacao;
	/**
	 * periodoLiquidacao is the only period criterion in this filter.
	 */
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	/**
	 * Both bounds are nullable Doubles, and either one may be left null on its own.
	 */
	private Double valorFinal;
	private Double valorInicial;

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

	public Periodo getPeriodoLiquidacao() {
		return periodoLiquidacao;
	}

	public void setPeriodoLiquidacao(Periodo periodoLiquidacao) {
		this.periodoLiquidacao = periodoLiquidacao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
}
