/*
 * One listing line for a grade: its label, a boxed price that may be null, and a list of
 * FilialEstoque entries giving the stock per filial.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.util.List;

public class GradeListagem implements Serializable {

	private static final long		serialVersionUID	= -6101096319411567833L;

	private String					grade;
	private Double					preco;

	/**
	 * Null until setFilialEstoques is called, because nothing here creates an empty list.
	 */
	private List<FilialEstoque>		filialEstoques;

	public String getGrade() {
		return grade;
	}

	public void setGrade(final String grade) {
		this.grade = grade;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(final Double preco) {
		this.preco = preco;
	}

	public void setFilialEstoques(final List<FilialEstoque> filialEstoques) {
		this.filialEstoques = filialEstoques;
	}

	public List<FilialEstoque> getFilialEstoques() {
		return filialEstoques;
	}

}
