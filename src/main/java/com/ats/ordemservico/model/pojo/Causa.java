package com.ats.ordemservico.model.pojo;

import java.util.List;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class Causa extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private List<Solucao> solucoes;

	@OneToMany(fetch = FetchType.LAZY)
	public List<Solucao> getSolucoes() {
		return solucoes;
	}

	public void setSolucoes(List<Solucao> solucoes) {
		this.solucoes = solucoes;
	}
}
