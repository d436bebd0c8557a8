/*
 * Persistent price type with an official code, a name and an active flag, exposed through
 * CodigoOficial; TabelaPrecoItemTelefonia refers to it through tipopreco_id.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.NotEmpty;

@Entity
public class TipoPreco extends PersistentImpl implements CodigoOficial{

	private static final long serialVersionUID = 1922156880498566436L;
	private String codigoOficial;
	private String nome;
	private Boolean ativo;
	
	
	@Column(length=20)
	public String getCodigoOficial() {
		return codigoOficial;
	}
	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}
	
	/**
	 * The flag has no constraint, so a stored row may hold null here.
	 */
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * The validator rejects an empty name, and the column is unique and non-null with at most 30
	 * characters, so two price types can never share a name.
	 */
	@NotEmpty
	@Column(unique=true, nullable=false, length=30)
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	
}
