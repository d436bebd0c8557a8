package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import com.ats.framework.service.validation.annotations.Descricao;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class Equipamento extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Object codigoSequencial; /*TODO type*/
	private Descricao descricao;

	public Object getCodigoSequencial() {
		return codigoSequencial;
	}

	public void setCodigoSequencial(Object codigoSequencial) {
		this.codigoSequencial = codigoSequencial;
	}

	public Descricao getDescricao() {
		return descricao;
	}

	public void setDescricao(Descricao descricao) {
		this.descricao = descricao;
	}

	private Fabricante fabricante;
	private Pessoa pessoa;
	private String referencia;

	@ManyToOne(fetch = FetchType.LAZY)
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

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
