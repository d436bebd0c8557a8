/*
 * Groups three lists of ItemRelatorioReferenciasConflitantes, one for each kind of problem:
 * references not found, conflicting keys, and items whose grade conflicts. All three use one row
 * type, so the list a row sits in is what tells its kind. No constructor sets the lists, so each
 * getter returns null until its setter is called.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.List;

/**
 * Objeto de transferência com os dados do relatório de referências
 * conflitantes do inventário de estoque.
 *
 */
public class DadosRelatorioReferenciasConflitantes {

	private List<ItemRelatorioReferenciasConflitantes> referenciasInexistentes;
	private List<ItemRelatorioReferenciasConflitantes> chavesConflitantes;
	private List<ItemRelatorioReferenciasConflitantes> itensComGradeConflitantes;

	public List<ItemRelatorioReferenciasConflitantes> getReferenciasInexistentes() {
		return referenciasInexistentes;
	}

	public void setReferenciasInexistentes(List<ItemRelatorioReferenciasConflitantes> referenciasInexistentes) {
		this.referenciasInexistentes = referenciasInexistentes;
	}

	public List<ItemRelatorioReferenciasConflitantes> getChavesConflitantes() {
		return chavesConflitantes;
	}

	public void setChavesConflitantes(List<ItemRelatorioReferenciasConflitantes> chavesConflitantes) {
		this.chavesConflitantes = chavesConflitantes;
	}

	public List<ItemRelatorioReferenciasConflitantes> getItensComGradeConflitantes() {
		return itensComGradeConflitantes;
	}

	public void setItensComGradeConflitantes(List<ItemRelatorioReferenciasConflitantes> itensComGradeConflitantes) {
		this.itensComGradeConflitantes = itensComGradeConflitantes;
	}

}
