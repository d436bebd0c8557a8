/*
 * Holds a fiscal classification record: identifiers and codes, a revenue-nature code with its
 * description, and the IPI rate and value. Amounts use BigDecimal and version uses java.util.Date,
 * unlike the Double amounts used by the other classes in this package.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados classificacao fiscal java importacao ecf).
 */
public class DadosClassificacaoFiscalJavaImportacaoECF {

	/**
	 * aliquotaIPI and valorIPI are BigDecimal, so compare them with compareTo rather than equals:
	 * 1.0 and 1.00 are equal by compareTo but not by equals.
	 */
	private BigDecimal aliquotaIPI;
	private Integer codClasfisc;
	private String codigoNbs;
	private String codigoNcm;
	private String codNatReceita;
	private String descNatReceita;
	private Long idClassificacao;
	private BigDecimal valorIPI;
	/**
	 * version is a mutable Date that is stored and returned by reference, so changing the returned
	 * object changes this record's value.
	 */
	private Date version;

	public BigDecimal getAliquotaIPI() {
		return aliquotaIPI;
	}

	public void setAliquotaIPI(BigDecimal aliquotaIPI) {
		this.aliquotaIPI = aliquotaIPI;
	}

	public Integer getCodClasfisc() {
		return codClasfisc;
	}

	public void setCodClasfisc(Integer codClasfisc) {
		this.codClasfisc = codClasfisc;
	}

	public String getCodigoNbs() {
		return codigoNbs;
	}

	public void setCodigoNbs(String codigoNbs) {
		this.codigoNbs = codigoNbs;
	}

	public String getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	public String getCodNatReceita() {
		return codNatReceita;
	}

	public void setCodNatReceita(String codNatReceita) {
		this.codNatReceita = codNatReceita;
	}

	public String getDescNatReceita() {
		return descNatReceita;
	}

	public void setDescNatReceita(String descNatReceita) {
		this.descNatReceita = descNatReceita;
	}

	public Long getIdClassificacao() {
		return idClassificacao;
	}

	public void setIdClassificacao(Long idClassificacao) {
		this.idClassificacao = idClassificacao;
	}

	public BigDecimal getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}
}
