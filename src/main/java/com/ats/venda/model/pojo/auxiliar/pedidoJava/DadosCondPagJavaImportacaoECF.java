/*
 * Describes a payment condition applied to a sale: code and description, the value, installment
 * count, grace days, due day and a text term. All fields start null and are stored and returned as
 * set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cond pag java importacao ecf).
 */
public class DadosCondPagJavaImportacaoECF {

	private String codCondPag;
	private String descCondPag;
	private Double valor;
	/**
	 * desc1Parc is a String even though the neighbouring counts are Integer; no numeric meaning is
	 * imposed on it here.
	 */
	private String desc1Parc;
	/**
	 * diasCarencia, diaVencimento and qtdeParcelas are Integers with no range checks, so zero or
	 * negative values are kept as given.
	 */
	private Integer diasCarencia;
	private Integer diaVencimento;
	private String prazoCondPag;
	private Integer qtdeParcelas;

	public String getCodCondPag() {
		return codCondPag;
	}

	public void setCodCondPag(String codCondPag) {
		this.codCondPag = codCondPag;
	}

	public String getDescCondPag() {
		return descCondPag;
	}

	public void setDescCondPag(String descCondPag) {
		this.descCondPag = descCondPag;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getDesc1Parc() {
		return desc1Parc;
	}

	public void setDesc1Parc(String desc1Parc) {
		this.desc1Parc = desc1Parc;
	}

	public Integer getDiasCarencia() {
		return diasCarencia;
	}

	public void setDiasCarencia(Integer diasCarencia) {
		this.diasCarencia = diasCarencia;
	}

	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	public String getPrazoCondPag() {
		return prazoCondPag;
	}

	public void setPrazoCondPag(String prazoCondPag) {
		this.prazoCondPag = prazoCondPag;
	}

	public Integer getQtdeParcelas() {
		return qtdeParcelas;
	}

	public void setQtdeParcelas(Integer qtdeParcelas) {
		this.qtdeParcelas = qtdeParcelas;
	}
}
