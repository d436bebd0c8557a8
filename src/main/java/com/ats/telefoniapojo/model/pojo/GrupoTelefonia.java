/*
 * Links one OperacaoTelefonia to one Grupo with a required flag, plus an update flag that is kept
 * only in memory.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

@Entity
public class GrupoTelefonia extends PersistentImpl {

	private OperacaoTelefonia operacaoTelefonia;
	private Grupo grupo;
	private boolean obrigatorio;
	private boolean atualizar;

	/**
	 * Loaded eagerly, so every GrupoTelefonia read also reads its Grupo.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "grupo_id")
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public boolean getObrigatorio() {
		return obrigatorio;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	/**
	 * Loaded lazily, so the operation's fields can only be read while the session that loaded this
	 * row is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "operacaoTelefonia_id")
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	/**
	 * Not persisted: it is false on every newly loaded row and carries state only in memory.
	 */
	@Transient
	public boolean getAtualizar() {
		return atualizar;
	}

	public void setAtualizar(boolean atualizar) {
		this.atualizar = atualizar;
	}

}
