package com.ats.banco.model.pojo;

import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Pessoa;
import java.util.Date;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class Cheque extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Object agencia; /*TODO type*/
	private Banco banco;
	private Object conta; /*TODO type*/
	private Date dataEmissao;
	private Date dataEntrada;
	private String historico;
	private MotivoDevolucao motivoDevolucao;
	private Object numeroCheque; /*TODO type*/
	private Pessoa pessoa;
	private Object situacao; /*TODO type*/
	private Double valorCheque;

	public Object getAgencia() {
		return agencia;
	}

	public void setAgencia(Object agencia) {
		this.agencia = agencia;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Object getConta() {
		return conta;
	}

	public void setConta(Object conta) {
		this.conta = conta;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	@Enumerated(EnumType.STRING)
	public MotivoDevolucao getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(MotivoDevolucao motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}

	public Object getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Object numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Object getSituacao() {
		return situacao;
	}

	public void setSituacao(Object situacao) {
		this.situacao = situacao;
	}

	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}
}
