/*
 * Audited entity extending OrdemServico with the equipment that is serviced and the seal number.
 * The equipment is loaded lazily.
 */
package com.ats.ordemservico.model.pojo;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Service order for a customer's equipment (as OrdemServicoVeiculo is for a vehicle).
 */
@Audited
@Entity
public class OrdemServicoEquipamento extends OrdemServico {

	private static final long serialVersionUID = 1L;

	private Equipamento equipamento;
	private String numeroDoLacre;

	/**
	 * Lazy, so reading the equipment outside an open session can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	/**
	 * The column is declared with 30 characters, and the setter neither checks nor trims the
	 * value.
	 */
	@Column(length = 30)
	public String getNumeroDoLacre() {
		return numeroDoLacre;
	}

	public void setNumeroDoLacre(String numeroDoLacre) {
		this.numeroDoLacre = numeroDoLacre;
	}
}
