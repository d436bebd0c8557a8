package com.ats.ordemservico.model.pojo;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class OrdemServicoEquipamento extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Equipamento equipamento;
	private String numeroDoLacre;

	@ManyToOne(fetch = FetchType.LAZY)
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	public String getNumeroDoLacre() {
		return numeroDoLacre;
	}

	public void setNumeroDoLacre(String numeroDoLacre) {
		this.numeroDoLacre = numeroDoLacre;
	}
}
