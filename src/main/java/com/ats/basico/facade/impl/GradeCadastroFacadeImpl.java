/*
 * Cadastro facade for grades that passes listing, listing of active grades and the in-use check to
 * the grade BO through raw, unchecked casts.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.GradeCadastroFacade;
import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.List;

public class GradeCadastroFacadeImpl<Pojo extends Grade> extends GenericCadastroFacade<Pojo> implements GradeCadastroFacade<Pojo> {

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Grade> buscaTudo() {
		// If the configured BO is not a GradeBO, the cast throws ClassCastException. The element
		// types of the returned collections are not checked at runtime.
		return ((GradeBO) getBo()).buscaTodos();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean verificaUtilizacaoDaGrade(Pojo pojo) {
		return ((GradeBO) getBo()).verificaUtilizacaoDaGrade(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaGradesAtivas() {
		return ((GradeBO) getBo()).buscaGradesAtivas();
	}
}
