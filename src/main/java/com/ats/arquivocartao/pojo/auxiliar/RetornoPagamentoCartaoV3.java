/*
 * Serializable, non-deprecated record holding every field of RetornoPagamentoCartaoV2 plus banco,
 * agencia and contaBancaria strings. Each accessor plainly reads or writes its field, with no
 * validation, copying or conversion.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RetornoPagamentoCartaoV3 implements Serializable {

	/**
	 * Kept fixed so that adding a field later still lets older serialized streams read back, with
	 * the new field left null.
	 */
	private static final long serialVersionUID = -5158308353198968825L;
	
	/**
	 * Null until set; nothing supplies a default operator.
	 */
	private TipoOperadoraCartao operadora;
	
	private String numeroContrato;
	
	private String numeroAutorizacao;
	
	private String numeroDocumento;
	
	private String numeroRO;
	
	private String codigoBandeira;
	
	private String codigoProdutoOperadora;
	
	private TipoMovimentoCartao tipoMovimento;
	
	/**
	 * valorBruto, valorLiquido and taxaComissao are independent BigDecimals with no scale or
	 * rounding applied, so 10.0 and 10.00 stay unequal under equals.
	 */
	private BigDecimal valorBruto;
	
	private BigDecimal valorLiquido;
	
	/**
	 * Both dates are mutable java.util.Date objects kept by reference, not copied.
	 */
	private Date dataEnvio;
	
	private Date dataMovimento;
	
	/**
	 * Integer wrappers, so null marks an unset value; unboxing null throws NullPointerException.
	 */
	private Integer numeroParcela;
	
	private Integer quantidadeParcelas;
	
	private BigDecimal taxaComissao;
	
	/**
	 * Kept as strings, so any leading zeros the caller supplies survive; no format or length is
	 * checked.
	 */
	private String banco;
	
	private String agencia;
	
	private String contaBancaria;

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

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getContaBancaria() {
		return contaBancaria;
	}

	/**
	 * Stores the string as given; null or empty is accepted.
	 */
	public void setContaBancaria(String contaBancaria) {
		this.contaBancaria = contaBancaria;
	}
}
