/*
 * A mapped superclass that shares the item, grid, unit and quantity mappings among quotation item
 * lines. It has no table of its own, so each subclass entity (ItemCotacaoCompra,
 * ItemCotacaoPadrao) carries these columns in its own table. All three references are fetched
 * eagerly with the line.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class ItemCotacao extends PersistentImpl {

	private static final long serialVersionUID = -1739623776607985958L;

	private Item item;

	/**
	 * The grid reference is nullable at the mapping level.
	 */
	private RelacionamentoGrade grade;

	private UnidadeItem unidadeItem;

	/**
	 * The quantity is a wrapper type, so it can be null until it is filled in.
	 */
	private Double quantidade;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "item_id")
	public Item getItem() {
		return item;
	}

	public void setItem(final Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "grade_id")
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(final RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "unidadeitem_id")
	public UnidadeItem getUnidadeItem() {
		return unidadeItem;
	}

	public void setUnidadeItem(final UnidadeItem unidadeItem) {
		this.unidadeItem = unidadeItem;
	}

	@Column
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final Double quantidade) {
		this.quantidade = quantidade;
	}
}
