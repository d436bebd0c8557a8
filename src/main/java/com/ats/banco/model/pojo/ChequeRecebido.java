package com.ats.banco.model.pojo;

import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import java.util.Date;
import java.util.List;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class ChequeRecebido extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Object agencia; /*TODO type*/
	private Banco banco;
	private Object conta; /*TODO type*/
	private String cpfCnpj;
	private Date dataEntrada;
	private Filial filial;
	private String historico;
	private MotivoDevolucao motivoDevolucao;
	private String nomeBanco;
	private Object numeroCheque; /*TODO type*/
	private List<OcorrenciaCheque> ocorrenciaCheque;
	private Pessoa pessoa;
	private Object sacado; /*TODO type*/
	private Double valorCheque;
	private DepositoCheque depositoCheque;
	private SituacaoCheque situacao;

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

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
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

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public Object getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Object numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	@OneToMany(fetch = FetchType.LAZY)
	public List<OcorrenciaCheque> getOcorrenciaCheque() {
		return ocorrenciaCheque;
	}

	public void setOcorrenciaCheque(List<OcorrenciaCheque> ocorrenciaCheque) {
		this.ocorrenciaCheque = ocorrenciaCheque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Object getSacado() {
		return sacado;
	}

	public void setSacado(Object sacado) {
		this.sacado = sacado;
	}

	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public DepositoCheque getDepositoCheque() {
		return depositoCheque;
	}

	public void setDepositoCheque(DepositoCheque depositoCheque) {
		this.depositoCheque = depositoCheque;
	}

	@Enumerated(EnumType.STRING)
	public SituacaoCheque getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoCheque situacao) {
		this.situacao = situacao;
	}
}
