package com.ats.ordemservico.model.pojo;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

/**
 * A cause of a defect, with the solutions that apply to it.
 */
@Entity
@Audited(auditParents = CausaSolucaoBase.class)
public class Causa extends CausaSolucaoBase {

	private static final long serialVersionUID = 1L;

	private List<Solucao> solucoes;

	/**
	 * Inverse side of Solucao.causa; saving the cause saves its solutions.
	 */
	@OneToMany(mappedBy = "causa", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public List<Solucao> getSolucoes() {
		return solucoes;
	}

	public void setSolucoes(List<Solucao> solucoes) {
		this.solucoes = solucoes;
	}
}
