/*
 * Received-cheque subclass of Cheque that adds the drawer's document number and name, the deposit
 * it belongs to, and its address and phone.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.Telefone;

import com.ats.basico.model.pojo.Endereco;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ChequeRecebido extends Cheque {

	private static final long serialVersionUID = 1L;

	private String cpfCnpj;
	private String sacado;
	/**
	 * Only changes made to this field are written to the foreign key; the deposit's collection
	 * does not set it.
	 */
	private DepositoCheque depositoCheque;
	private Endereco endereco;

	/**
	 * Sized for 14 characters, the digits of a CNPJ with no punctuation; a CPF has 11.
	 */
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

	/**
	 * cascade ALL includes REMOVE, so deleting this cheque also deletes the linked address; the
	 * same holds for telefoneSacado.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	private Telefone telefoneSacado;

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getTelefoneSacado() {
		return telefoneSacado;
	}

	public void setTelefoneSacado(Telefone telefoneSacado) {
		this.telefoneSacado = telefoneSacado;
	}
}
