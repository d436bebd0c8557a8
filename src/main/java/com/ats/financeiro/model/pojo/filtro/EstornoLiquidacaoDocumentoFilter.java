package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EstornoLiquidacaoDocumentoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object codigoDocumento; /*TODO type*/
	private Object numeroLiquidacao; /*TODO type*/
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private Double valorFinal;
	private Double valorInicial;

	public Object getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(Object codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public Object getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(Object numeroLiquidacao) {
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
