/*
 * Deprecated, serializable record holding operator, contract, authorization, document and RO
 * strings, a movement type, gross and net amounts, two dates, installment number and count, and a
 * commission rate; no accessor checks or converts its value.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Each use of this class draws a compiler deprecation warning; RetornoPagamentoCartaoV3 holds the
 * same fields plus more and is not deprecated.
 */
@Deprecated
public class RetornoPagamentoCartao implements Serializable {

	/**
	 * Fixed so serialized instances still deserialize after recompiling; changing it makes
	 * previously serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5410459881840620983L;
	
	private TipoOperadoraCartao operadora;
	
	private String numeroContrato;
	
	private String numeroAutorizacao;
	
	private String numeroDocumento;
	
	private String numeroRO;
	
	private TipoMovimentoCartao tipoMovimento;
	
	/**
	 * No rule ties valorBruto to valorLiquido or taxaComissao; whatever the caller sets is kept as
	 * given.
	 */
	private BigDecimal valorBruto;
	
	private BigDecimal valorLiquido;
	
	/**
	 * java.util.Date is mutable and the accessors keep the caller's reference, so altering that
	 * Date afterwards changes this record too.
	 */
	private Date dataEnvio;
	
	private Date dataMovimento;
	
	/**
	 * Integer rather than int, so null can mean not set; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer numeroParcela;
	
	private Integer quantidadeParcelas;
	
	private BigDecimal taxaComissao;

	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public String getNumeroAutorizacao() {
		return numeroAutorizacao;
	}

	public void setNumeroAutorizacao(String numeroAutorizacao) {
		this.numeroAutorizacao = numeroAutorizacao;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getNumeroRO() {
		return numeroRO;
	}

	public void setNumeroRO(String numeroRO) {
		this.numeroRO = numeroRO;
	}

	public TipoMovimentoCartao getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimentoCartao tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public Date getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(Date dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(Integer numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public Integer getQuantidadeParcelas() {
		return quantidadeParcelas;
	}

	public void setQuantidadeParcelas(Integer quantidadeParcelas) {
		this.quantidadeParcelas = quantidadeParcelas;
	}

	public BigDecimal getTaxaComissao() {
		return taxaComissao;
	}

	public void setTaxaComissao(BigDecimal taxaComissao) {
		this.taxaComissao = taxaComissao;
	}
}
