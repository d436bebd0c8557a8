/*
 * Holds three electricity-supply attributes of a fiscal note: a two-character consumption class, a
 * two-character voltage group and an integer connection type. The entity is audited and has no
 * associations of its own.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class NfEnergia extends PersistentImpl {

	private static final long serialVersionUID = -4580292451568867453L;

	private String classeConsumo;

	private Integer tipoLigacao;

	private String grupoTensao;

	@Column(length = 2)
	public String getClasseConsumo() {
		return classeConsumo;
	}

	public void setClasseConsumo(String classeConsumo) {
		this.classeConsumo = classeConsumo;
	}

	/**
	 * tipoLigacao has no column annotation, so it maps to a nullable integer column with default
	 * settings, and a null read back must not be unboxed.
	 */
	public Integer getTipoLigacao() {
		return tipoLigacao;
	}

	public void setTipoLigacao(Integer tipoLigacao) {
		this.tipoLigacao = tipoLigacao;
	}

	@Column(length = 2)
	public String getGrupoTensao() {
		return grupoTensao;
	}

	public void setGrupoTensao(String grupoTensao) {
		this.grupoTensao = grupoTensao;
	}

}
