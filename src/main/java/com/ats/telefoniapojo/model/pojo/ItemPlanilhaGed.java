/*
 * Persists one sales record: protocol, phone number, IMEI, contract status, user, customer code,
 * CPF, sale date and status change date. The contract status is stored by name. The found-or-not
 * status is kept only in memory, so it is null after the row is loaded and has to be set again on
 * each use.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.enumeration.StatusContrato;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

@Entity
public class ItemPlanilhaGed extends PersistentImpl {

	private String protocoloGed;
	private String numeroTelefone;
	private String imei;
	private StatusContrato statusContrato;
	private String usuario;
	private String custCode;
	private String cpf;
	private Date dataVenda;
	private Date dataAlteracaoStatus;
	private StatusItemExtrato statusEncontradoOuNao;

	public String getProtocoloGed() {
		return protocoloGed;
	}

	public void setProtocoloGed(String protocoloGed) {
		this.protocoloGed = protocoloGed;
	}

	@Column(length = 15)
	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	@Column(length = 30)
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Stored as the constant name in a 20-character column, so every StatusContrato name must fit
	 * in 20 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public StatusContrato getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato statusContrato) {
		this.statusContrato = statusContrato;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	/**
	 * No temporal type is given, so Hibernate maps this to a timestamp column and keeps the time
	 * of day along with the date.
	 */
	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	public Date getDataAlteracaoStatus() {
		return dataAlteracaoStatus;
	}

	public void setDataAlteracaoStatus(Date dataAlteracaoStatus) {
		this.dataAlteracaoStatus = dataAlteracaoStatus;
	}

	/**
	 * Transient: never written to the table and null on every loaded row.
	 */
	@Transient
	public StatusItemExtrato getStatusEncontradoOuNao() {
		return statusEncontradoOuNao;
	}

	public void setStatusEncontradoOuNao(StatusItemExtrato statusEncontradoOuNao) {
		this.statusEncontradoOuNao = statusEncontradoOuNao;
	}

}
