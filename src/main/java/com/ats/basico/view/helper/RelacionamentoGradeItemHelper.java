package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Grade relationship helper. processaRelacionamentos parses a code string into relationships, and
 * geraTagRelacionamentos builds a tag from a list of them.
 */
public interface RelacionamentoGradeItemHelper<Pojo extends RelacionamentoGrade> {

	/**
	 * Nested collection: one inner list of select options per grade.
	 */
	Collection<Collection<SelectItem>> getDimensoesPorGrade();

	/**
	 * Processa a string de códigos dos relacionamentos
	 */
	Collection<Pojo> processaRelacionamentos(String codigosStr);

	/**
	 * Gera a tag de relacionamentos a partir da lista informada
	 */
	String geraTagRelacionamentos(Collection<Pojo> relacionamentos);
	
	/**
	 * Retorna a quantidade de dimensões da grade
	 */
	Integer getNumeroDimensoes();
	
	/**
	 * Define a quantidade de dimensões da grade
	 */
	void setNumeroDimensoes(Integer numeroDimensoes);
	
}
