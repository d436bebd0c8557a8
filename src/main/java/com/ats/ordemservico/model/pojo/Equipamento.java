/*
 * Audited entity for a piece of equipment: a sequential code, a description, a reference, its
 * manufacturer and the Pessoa it is linked to. Both associations load lazily. Envers keeps
 * revisions of the equipment and of the link to the person, but stores the manufacturer only as a
 * reference.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;


import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class Equipamento extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class assigns it, so whoever creates the entity must supply it.
	 */
	private Integer codigoSequencial;
	private String descricao;

	public Integer getCodigoSequencial() {
		return codigoSequencial;
	}

	public void setCodigoSequencial(Integer codigoSequencial) {
		this.codigoSequencial = codigoSequencial;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	private Fabricante fabricante;
	private Pessoa pessoa;
	private String referencia;

	/**
	 * NOT_AUDITED lets Envers record which Fabricante was linked without Fabricante itself being
	 * audited. Reading an old revision therefore shows the manufacturer's current state.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	/**
	 * Audited with the default target mode, so Envers expects Pessoa to be an audited entity as
	 * well.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
