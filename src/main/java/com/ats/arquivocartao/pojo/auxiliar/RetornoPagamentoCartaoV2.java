/*
 * Deprecated serializable record with the same fields as RetornoPagamentoCartao plus
 * codigoBandeira and codigoProdutoOperadora strings; the two classes are unrelated types, so
 * neither can be passed where the other is expected.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Deprecation makes the compiler warn at each use; RetornoPagamentoCartaoV3 adds bank fields to
 * this same set and is not deprecated.
 */
@Deprecated
public class RetornoPagamentoCartaoV2 implements Serializable {

	/**
	 * RetornoPagamentoCartaoV3 repeats this number, which does not clash because the serialization
	 * runtime also matches on the class name.
	 */
	private static final long serialVersionUID = -5158308353198968825L;
	
	private TipoOperadoraCartao operadora;
	
	private String numeroContrato;
	
	private String numeroAutorizacao;
	
	private String numeroDocumento;
	
	private String numeroRO;
	
	/**
	 * Plain strings with no format check; both stay null until set, and their accessors sit at the
	 * end of the class.
	 */
	private String codigoBandeira;
	
	private String codigoProdutoOperadora;
	
	/**
	 * Null unless set; no default movement type is applied.
	 */
	private TipoMovimentoCartao tipoMovimento;
	
	private BigDecimal valorBruto;
	
	private BigDecimal valorLiquido;
	
	private Date dataEnvio;
	
	private Date dataMovimento;
	
	/**
	 * Nullable Integer pair; nothing checks that numeroParcela stays within 1 to
	 * quantidadeParcelas, so a value such as 5 of 3 is accepted.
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

	/**
	 * Returns the stored Date itself, so a caller that mutates it also changes this record.
	 */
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

	public String getCodigoBandeira() {
		return codigoBandeira;
	}

	public void setCodigoBandeira(String codigoBandeira) {
		this.codigoBandeira = codigoBandeira;
	}

	public String getCodigoProdutoOperadora() {
		return codigoProdutoOperadora;
	}

	public void setCodigoProdutoOperadora(String codigoProdutoOperadora) {
		this.codigoProdutoOperadora = codigoProdutoOperadora;
	}
}
