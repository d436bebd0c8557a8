/*
 * Serializable row describing one cheque for display: bank, agency, account and number, plus the
 * drawer's document and name, dates, branch, person and value.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import java.util.Date;

import com.ats.basico.model.pojo.Banco;

import java.io.Serializable;

public class MestreCheques implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agencia;
	/**
	 * Bank held as plain text like Cheque.banco, not as a Banco entity.
	 */
	private String banco;
	private String conta;
	private Integer numeroCheque;

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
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

	/**
	 * Named cnpjCpf here but cpfCnpj in ChequeRecebido, so copying code must map the two by hand.
	 */
	private String cnpjCpf;
	/**
	 * emissao, entrada and valor match Cheque's dataEmissao, dataEntrada and valorCheque.
	 */
	private Date emissao;
	private Date entrada;
	/**
	 * Entity references; if copied from a Cheque, whose filial and pessoa load lazily, reading
	 * them may need an open session.
	 */
	private Filial filial;
	private Pessoa pessoa;
	private String sacado;
	private Double valor;

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public Date getEmissao() {
		return emissao;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public Date getEntrada() {
		return entrada;
	}

	public void setEntrada(Date entrada) {
		this.entrada = entrada;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
