/*
 * Plain, non-persistent holder for one cheque in a person's history. It is not Serializable, and
 * each getter returns exactly what its setter stored.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Cheque recebido de uma pessoa, na consulta do histórico.
 */
public class DadoChequePessoa {

	/**
	 * The branch is kept as a code string, not as a Filial reference.
	 */
	private String codigoFilial;
	private Date dataEmissao;
	private Date dataEntrada;
	/**
	 * The amount is a BigDecimal, so cents are kept exactly.
	 */
	private BigDecimal valor;
	private String sacado;
	private String banco;
	private String agencia;
	private String conta;
	/**
	 * The cheque number is an Integer, so leading zeros are lost: "000123" is stored as 123. Bank,
	 * branch and account stay strings and keep their zeros.
	 */
	private Integer numeroCheque;
	/**
	 * The status is free text, and no enum restricts its values.
	 */
	private String situacao;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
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

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
}
