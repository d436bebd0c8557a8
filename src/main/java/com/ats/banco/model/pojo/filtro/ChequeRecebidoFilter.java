/*
 * Search criteria for received cheques: bank data as text, document number, drawer, person, cheque
 * number, a period with its date choice, a value range and a list of statuses.
 */
package com.ats.banco.model.pojo.filtro;


import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeRecebido;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.pojo.Periodo;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ChequeRecebidoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agencia;
	/**
	 * Bank as text, matching Cheque.banco, unlike the Banco entity in ChequeEmitidoFilter.
	 */
	private String banco;
	private String conta;
	/**
	 * Same name as ChequeRecebido.cpfCnpj, whose column holds 14 characters; no format or length
	 * check happens here.
	 */
	private String cpfCnpj;
	private Integer numeroCheque;
	private Periodo periodo;
	private Pessoa pessoa;
	private String sacado;
	/**
	 * A list, so several SituacaoChequeRecebido values can be chosen together; null and an empty
	 * list are different states.
	 */
	private List<SituacaoChequeRecebido> situacao;
	/**
	 * Shares TipoPeriodoChequeEmitido with the issued-cheque filter to pick the emission or the
	 * entry date.
	 */
	private TipoPeriodoChequeEmitido tipoPeriodo;
	/**
	 * Two ends of a value range; either can be null, and their order is not checked.
	 */
	private Double valorFinal;
	private Double valorInicial;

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

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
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

	public List<SituacaoChequeRecebido> getSituacao() {
		return situacao;
	}

	public void setSituacao(List<SituacaoChequeRecebido> situacao) {
		this.situacao = situacao;
	}

	public TipoPeriodoChequeEmitido getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoChequeEmitido tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	/**
	 * Bank name as text, kept apart from banco in the same way that Cheque keeps banco and
	 * nomeBanco.
	 */
	private String nomeBanco;

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}
}
