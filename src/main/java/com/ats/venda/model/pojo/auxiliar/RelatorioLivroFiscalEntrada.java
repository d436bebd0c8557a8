/*
 * Persistent record of one line's fields: dates, document identifiers kept as strings, a state
 * code, a boxed tax situation code, BigDecimal amounts and a note. Values pass through the
 * accessors unchanged. No amount is computed from another here, so base, rate and tax values agree
 * only if the caller fills them consistently.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

public class RelatorioLivroFiscalEntrada extends PersistentImpl{

	private static final long serialVersionUID = -4206222391850336508L;
	
	private Date dataEntrada;
	private String especie;
	private String serie;
	/**
	 * serie and numero are Strings, so leading zeros are kept and ordering compares text; for
	 * example, "10" sorts before "9".
	 */
	private String numero;
	private Date dataDocumento;
	private String codigoEmitente;
	private String ufOrigem;
	/**
	 * Amounts are BigDecimal, so sums keep exact decimal values. BigDecimal.equals also compares
	 * scale, so 1.0 and 1.00 are not equal under equals even though compareTo returns 0.
	 */
	private BigDecimal valorContabil;
	private String fiscal;
	private String icmsIpi;
	/**
	 * situacaoTributaria is a boxed Integer and may be null, so assigning it to an int before it
	 * is set throws a NullPointerException.
	 */
	private Integer situacaoTributaria;
	private BigDecimal baseCalculo;
	private BigDecimal aliquotaIcm;
	private BigDecimal valorIcm;
	private BigDecimal valorIcmIsentas;
	private BigDecimal valorIcmOutras;
	private String observacao;
	
	/**
	 * The Date getters return the stored mutable instance, so a caller that changes the returned
	 * Date also changes this record.
	 */
	public Date getDataEntrada() {
		return dataEntrada;
	}
	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	public String getEspecie() {
		return especie;
	}
	public void setEspecie(String especie) {
		this.especie = especie;
	}
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}
	public Date getDataDocumento() {
		return dataDocumento;
	}
	public void setDataDocumento(Date dataDocumento) {
		this.dataDocumento = dataDocumento;
	}
	public String getCodigoEmitente() {
		return codigoEmitente;
	}
	public void setCodigoEmitente(String codigoEmitente) {
		this.codigoEmitente = codigoEmitente;
	}
	public String getUfOrigem() {
		return ufOrigem;
	}
	public void setUfOrigem(String ufOrigem) {
		this.ufOrigem = ufOrigem;
	}
	public BigDecimal getValorContabil() {
		return valorContabil;
	}
	public void setValorContabil(BigDecimal valorContabil) {
		this.valorContabil = valorContabil;
	}
	public String getFiscal() {
		return fiscal;
	}
	public void setFiscal(String fiscal) {
		this.fiscal = fiscal;
	}
	public String getIcmsIpi() {
		return icmsIpi;
	}
	public void setIcmsIpi(String icmsIpi) {
		this.icmsIpi = icmsIpi;
	}
	public Integer getSituacaoTributaria() {
		return situacaoTributaria;
	}
	public void setSituacaoTributaria(Integer situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}
	public BigDecimal getBaseCalculo() {
		return baseCalculo;
	}
	public void setBaseCalculo(BigDecimal baseCalculo) {
		this.baseCalculo = baseCalculo;
	}
	public BigDecimal getAliquotaIcm() {
		return aliquotaIcm;
	}
	public void setAliquotaIcm(BigDecimal aliquotaIcm) {
		this.aliquotaIcm = aliquotaIcm;
	}
	public BigDecimal getValorIcm() {
		return valorIcm;
	}
	public void setValorIcm(BigDecimal valorIcm) {
		this.valorIcm = valorIcm;
	}
	public BigDecimal getValorIcmIsentas() {
		return valorIcmIsentas;
	}
	public void setValorIcmIsentas(BigDecimal valorIcmIsentas) {
		this.valorIcmIsentas = valorIcmIsentas;
	}
	public BigDecimal getValorIcmOutras() {
		return valorIcmOutras;
	}
	public void setValorIcmOutras(BigDecimal valorIcmOutras) {
		this.valorIcmOutras = valorIcmOutras;
	}
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
}
