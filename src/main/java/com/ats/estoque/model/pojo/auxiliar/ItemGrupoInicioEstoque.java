/*
 * Persistent bean, through PersistentImpl, for one line of a GrupoInicioEstoque group. It pairs
 * the parent group and a source ItemInicioEstoque with a grade, a quantity, average and cost
 * prices and an output unit. It has the same shape as ItemGrupoAcertoEstoque but keeps every
 * numeric field as BigDecimal.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

public class ItemGrupoInicioEstoque extends PersistentImpl {

	private static final long serialVersionUID = 1504251800805434321L;

	/**
	 * Plain back reference to the owning group. The setter only assigns it and leaves the group's
	 * own state untouched.
	 */
	private GrupoInicioEstoque mestre;

	/**
	 * Source row the line was built from, kept by reference.
	 */
	private ItemInicioEstoque original;

	private RelacionamentoGrade relacionamentoGrade;

	private BigDecimal quantidade;

	private BigDecimal precoMedio;

	/**
	 * BigDecimal here, so it combines with quantity and average price without a conversion step.
	 */
	private BigDecimal precoCusto;

	private Unidade unidadeSaida;

	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}

	public GrupoInicioEstoque getMestre() {
		return mestre;
	}

	public void setMestre(GrupoInicioEstoque mestre) {
		this.mestre = mestre;
	}

	public ItemInicioEstoque getOriginal() {
		return original;
	}

	public void setOriginal(ItemInicioEstoque original) {
		this.original = original;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Unidade getUnidadeSaida() {
		return unidadeSaida;
	}

	public void setUnidadeSaida(Unidade unidadeSaida) {
		this.unidadeSaida = unidadeSaida;
	}

}
