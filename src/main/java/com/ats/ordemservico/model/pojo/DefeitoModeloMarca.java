package com.ats.ordemservico.model.pojo;

import java.util.List;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class DefeitoModeloMarca extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Boolean ativo;
	private List<Causa> causas;
	private Object modelos; /*TODO type*/
	private String nome;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@OneToMany(fetch = FetchType.LAZY)
	public List<Causa> getCausas() {
		return causas;
	}

	public void setCausas(List<Causa> causas) {
		this.causas = causas;
	}

	public Object getModelos() {
		return modelos;
	}

	public void setModelos(Object modelos) {
		this.modelos = modelos;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
