/*
 * Audited entity for one bank reference. It holds free-text bank, branch and account fields, the
 * date the person became a client of that bank, and the bank's phone as an owned one-to-one
 * Telefone.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.envers.Audited;

/**
 * Referência bancária de uma ficha cadastral.
 */
@Audited
@Entity
public class DadoBancario extends PersistentImpl {

	private static final long serialVersionUID = 606540052563654638L;

	private String descricao;
	private String banco;
	private String agencia;
	private String conta;
	private Date clienteDesde;
	private Telefone telefoneBanco;

	@Column(length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Bank, branch and account are kept as strings of 10, 10 and 20 characters, so leading zeros
	 * survive. Nothing here checks that they are numeric.
	 */
	@Column(length = 10)
	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	@Column(length = 10)
	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	@Column(length = 20)
	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	/**
	 * The DATE temporal type stores only the calendar day, and any time part of the Date is
	 * dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	public Date getClienteDesde() {
		return clienteDesde;
	}

	public void setClienteDesde(Date clienteDesde) {
		this.clienteDesde = clienteDesde;
	}

	/**
	 * CascadeType.ALL makes persisting, merging or removing this reference do the same to its
	 * Telefone. A Telefone shared with another owner would be deleted along with this one.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public Telefone getTelefoneBanco() {
		return telefoneBanco;
	}

	public void setTelefoneBanco(Telefone telefoneBanco) {
		this.telefoneBanco = telefoneBanco;
	}
}
