/*
 * Declares a usage check and a transactional delete for Grade types with a GradeFilter type
 * parameter; it extends no other facade.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.filtro.GradeFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GradePesquisaFacede<Pojo extends Grade,Filtro extends GradeFilter>{
	
	boolean verificaUtilizacaoDaGrade(Pojo grade);

	/**
	 * The delete runs in a read-write REQUIRED transaction.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	void exclui(Pojo grade);
}
