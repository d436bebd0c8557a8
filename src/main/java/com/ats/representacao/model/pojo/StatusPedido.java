/*
 * Persistent lookup of order statuses with a description of up to 100 characters and two Boolean
 * flags.
 */
package com.ats.representacao.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Situação de um pedido de representação; solicitaData pede uma data ao mudar para ela.
 */
@Entity
public class StatusPedido extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String descricao;
	private Boolean ativo;
	private Boolean solicitaData;

	@Column(length = 100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Both flags are Boolean objects, so an unset value is null rather than false, and unboxing it
	 * directly throws NullPointerException.
	 */
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getSolicitaData() {
		return solicitaData;
	}
	public void setSolicitaData(Boolean solicitaData) {
		this.solicitaData = solicitaData;
	}

}
