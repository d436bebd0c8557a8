/*
 * Persistent record of one line with a species code, series, a day, a number, a state, BigDecimal
 * amounts and notes. It resembles RelatorioLivroFiscalEntrada but uses different field names.
 * Every value is stored and returned without conversion or derivation.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

public class RelatorioLivroFiscalSaida extends PersistentImpl {
	
	private static final long serialVersionUID = -6845049032228872457L;
	
	/**
	 * The field names differ from RelatorioLivroFiscalEntrada (esp, uf, observacoes against
	 * especie, ufOrigem, observacao), so a binding by property name written for one class does not
	 * fit the other.
	 */
	private String esp;
	private String serie;
	/**
	 * dia is a mutable java.util.Date, and the getter returns the stored instance, so changing the
	 * returned Date changes this record as well.
	 */
	private Date dia;
	private String numero;
	private String uf;
	private BigDecimal valorContabil;
	private String codificacaoFiscal;
	private String icmsIpi;
	private BigDecimal baseCalculo;
	/**
	 * The amounts are independent fields; impostoDebitado is not computed here from baseCalculo
	 * and aliquota, so a caller that changes one must update the others itself.
	 */
	private BigDecimal aliquota;
	private BigDecimal impostoDebitado;
	private BigDecimal isentasNaoTributada;
	private BigDecimal outras;
	private String observacoes;
	/**
	 * totalRateadoAgrupamento is not filled from the line's other values, so it stays null until
	 * its setter runs.
	 */
	private BigDecimal totalRateadoAgrupamento;
	
	public String getEsp() {
		return esp;
	}
	public void setEsp(String esp) {
		this.esp = esp;
	}
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	public Date getDia() {
		return dia;
	}
	public void setDia(Date dia) {
		this.dia = dia;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	public BigDecimal getValorContabil() {
		return valorContabil;
	}
	public void setValorContabil(BigDecimal valorContabil) {
		this.valorContabil = valorContabil;
	}
	public String getCodificacaoFiscal() {
		return codificacaoFiscal;
	}
	public void setCodificacaoFiscal(String codificacaoFiscal) {
		this.codificacaoFiscal = codificacaoFiscal;
	}
	public String getIcmsIpi() {
		return icmsIpi;
	}
	public void setIcmsIpi(String icmsIpi) {
		this.icmsIpi = icmsIpi;
	}
	public BigDecimal getBaseCalculo() {
		return baseCalculo;
	}
	public void setBaseCalculo(BigDecimal baseCalculo) {
		this.baseCalculo = baseCalculo;
	}
	public BigDecimal getAliquota() {
		return aliquota;
	}
	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}
	public BigDecimal getImpostoDebitado() {
		return impostoDebitado;
	}
	public void setImpostoDebitado(BigDecimal impostoDebitado) {
		this.impostoDebitado = impostoDebitado;
	}
	public BigDecimal getIsentasNaoTributada() {
		return isentasNaoTributada;
	}
	public void setIsentasNaoTributada(BigDecimal isentasNaoTributada) {
		this.isentasNaoTributada = isentasNaoTributada;
	}
	public BigDecimal getOutras() {
		return outras;
	}
	public void setOutras(BigDecimal outras) {
		this.outras = outras;
	}
	public String getObservacoes() {
		return observacoes;
	}
	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
	public BigDecimal getTotalRateadoAgrupamento() {
		return totalRateadoAgrupamento;
	}
	public void setTotalRateadoAgrupamento(BigDecimal totalRateadoAgrupamento) {
		this.totalRateadoAgrupamento = totalRateadoAgrupamento;
	}
	
}
