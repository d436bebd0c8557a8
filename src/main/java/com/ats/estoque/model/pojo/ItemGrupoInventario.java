/*
 * Holds one line of an inventory group (GrupoInventario, kept as mestre): a quantity in a unit for
 * a grid variant (RelacionamentoGrade), its counted series, and an ItemInventario kept as
 * original. It carries no persistence annotations of its own. Every member is a plain field with a
 * getter and setter and no checks, so null values pass through unchanged.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

public class ItemGrupoInventario extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private GrupoInventario mestre;
	private ItemInventario original;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * series stays null until set; nothing here creates an empty collection.
	 */
	private Collection<SerieInventariada> series;
	private BigDecimal quantidade;
	private Unidade unidade;

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public GrupoInventario getMestre() {
		return mestre;
	}

	public void setMestre(GrupoInventario mestre) {
		this.mestre = mestre;
	}

	public ItemInventario getOriginal() {
		return original;
	}

	public void setOriginal(ItemInventario original) {
		this.original = original;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Collection<SerieInventariada> getSeries() {
		return series;
	}

	public void setSeries(Collection<SerieInventariada> series) {
		this.series = series;
	}
}
