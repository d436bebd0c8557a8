/*
 * Persistent observation text of up to 255 characters, tagged with a TipoContestacao and an active
 * flag.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Observação usada nas contestações do Price; texto e tipo não se repetem.
 */
@Entity
public class ObservacaoPrice extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String observacao;
	private TipoContestacao tipoObservacao;
	private Boolean ativo;

	@Column(length = 255)
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Stored as the constant's name in up to 20 characters, so renaming a TipoContestacao constant
	 * leaves stored rows unreadable.
	 */
	@Column(length = 20)
	@Enumerated(EnumType.STRING)
	public TipoContestacao getTipoObservacao() {
		return tipoObservacao;
	}
	public void setTipoObservacao(TipoContestacao tipoObservacao) {
		this.tipoObservacao = tipoObservacao;
	}

	/**
	 * A Boolean object, so it is null when never set, and unboxing it directly then throws
	 * NullPointerException.
	 */
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
