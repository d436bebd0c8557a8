/*
 * Grade contract: usage and description checks and a list of active grades.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface GradeBO<Pojo extends Grade> extends BO<Pojo> {

	/**
	 * As an interface field this is implicitly public static final, with value 4.
	 */
	public Integer MAXIMO_DIMENSOES = 4;
	
	boolean verificaUtilizacaoDaGrade(Pojo pojo);

	String verificaDescricaoDaGrade(Pojo grade);

	List<Pojo> buscaGradesAtivas();

}
