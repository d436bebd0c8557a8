package com.ats.financeiro.model.pojo.auxiliar;


import java.util.Date;

import java.io.Serializable;

public class DadoDocumento implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date dataVencimento;
	private Long docId;
	private Double valorLiquidoDocumento;
	private Double taxaJuros;
	private Double totalNovoValor;
	private Double valorJuros;

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public Double getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(Double taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public Double getTotalNovoValor() {
		return totalNovoValor;
	}

	public void setTotalNovoValor(Double totalNovoValor) {
		this.totalNovoValor = totalNovoValor;
	}

	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	private Integer diasAtraso;

	public Integer getDiasAtraso() {
		return diasAtraso;
	}

	public void setDiasAtraso(Integer diasAtraso) {
		this.diasAtraso = diasAtraso;
	}
}
