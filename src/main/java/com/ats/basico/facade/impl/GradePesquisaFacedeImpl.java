/*
 * Search facade for grades, without Lucene, that sends the in-use check and deletion directly to
 * the grade BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.GradePesquisaFacede;
import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.filtro.GradeFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

public class GradePesquisaFacedeImpl<Pojo extends Grade, Filtro extends GradeFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements GradePesquisaFacede<Pojo, Filtro> {

	// ==============================================================
	@SuppressWarnings("unchecked")
	@Override
	public boolean verificaUtilizacaoDaGrade(Pojo pojo) {
		return ((GradeBO) getBo()).verificaUtilizacaoDaGrade(pojo);
	}


	/**
	 * Overrides the inherited exclui so that deletion goes straight to the grade BO's own exclui.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void exclui(Pojo pojo) {
		
		((GradeBO)getBo()).exclui(pojo);
		
	}
}
