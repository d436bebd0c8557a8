/*
 * Persistent lookup of proposal statuses with a description of up to 100 characters and two
 * Boolean flags.
 */
package com.ats.representacao.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Situação de uma proposta; propostaFinalizada marca as situações que encerram a proposta.
 */
@Entity
public class StatusProposta extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String descricao;
	private Boolean ativo;
	private Boolean propostaFinalizada;

	@Column(length = 100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Like propostaFinalizada below, a Boolean object that stays null when never set, and unboxing
	 * it directly then throws NullPointerException.
	 */
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getPropostaFinalizada() {
		return propostaFinalizada;
	}
	public void setPropostaFinalizada(Boolean propostaFinalizada) {
		this.propostaFinalizada = propostaFinalizada;
	}

}
