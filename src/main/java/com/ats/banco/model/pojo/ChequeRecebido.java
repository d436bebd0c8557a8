package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.Endereco;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class ChequeRecebido extends Cheque {

	private static final long serialVersionUID = 1L;

	private String cpfCnpj;
	private String sacado;
	private DepositoCheque depositoCheque;
	private List<OcorrenciaCheque> ocorrenciaCheque;

	@Column(length = 14)
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	/**
	 * Owning side of DepositoCheque.chequesRecebidos.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public DepositoCheque getDepositoCheque() {
		return depositoCheque;
	}

	public void setDepositoCheque(DepositoCheque depositoCheque) {
		this.depositoCheque = depositoCheque;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public List<OcorrenciaCheque> getOcorrenciaCheque() {
		return ocorrenciaCheque;
	}

	public void setOcorrenciaCheque(List<OcorrenciaCheque> ocorrenciaCheque) {
		this.ocorrenciaCheque = ocorrenciaCheque;
	}

	private Endereco endereco;

	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}
}
