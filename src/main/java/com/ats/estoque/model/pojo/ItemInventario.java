/*
 * Maps a JPA entity for one inventory line: an item with its grade relation and unit, a BigDecimal
 * quantity and a list of SerieInventariada entries.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import java.math.BigDecimal;
import java.util.List;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class ItemInventario extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Item item;
	private BigDecimal quantidade;
	private RelacionamentoGrade relacionamentoGrade;
	private List<SerieInventariada> series;
	private Unidade unidade;

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	/**
	 * Compare quantities with compareTo rather than equals. Values 1.0 and 1.00 are equal by
	 * compareTo but not by equals, because their scales differ.
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	@OneToMany(fetch = FetchType.LAZY)
	public List<SerieInventariada> getSeries() {
		return series;
	}

	/**
	 * There is no cascade and no mappedBy, so JPA uses a join table here, and each
	 * SerieInventariada must be persisted on its own before this line is saved.
	 */
	public void setSeries(List<SerieInventariada> series) {
		this.series = series;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}
}
