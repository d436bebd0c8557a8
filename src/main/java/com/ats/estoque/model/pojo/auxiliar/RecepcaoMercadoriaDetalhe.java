/*
 * Holds one item line of a goods reception: the Item, its grade relation, a BigDecimal quantity,
 * whether series are used, and the list of series texts.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import com.ats.basico.model.pojo.itemestoque.Item;
import java.math.BigDecimal;
import java.util.List;

import java.io.Serializable;

public class RecepcaoMercadoriaDetalhe implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> series;
	private Item item;
	private BigDecimal quantidade;
	/**
	 * utilizaSerie, series and quantidade are independent. Nothing here checks that the list size
	 * matches the quantity, so a quantity of 3 with two series is kept as is.
	 */
	private Boolean utilizaSerie;

	public List<String> getSeries() {
		return series;
	}

	public void setSeries(List<String> series) {
		this.series = series;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Boolean getUtilizaSerie() {
		return utilizaSerie;
	}

	public void setUtilizaSerie(Boolean utilizaSerie) {
		this.utilizaSerie = utilizaSerie;
	}

	private RelacionamentoGrade grade;

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}
}
