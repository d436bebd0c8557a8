/*
 * Persistent bean, through PersistentImpl, for one line of a GrupoAcertoEstoque group. It ties a
 * parent group and a source AcertoEstoque to a grade, a quantity, an output unit and two prices.
 * It only stores and returns values: nothing here computes, validates or links the references in
 * both directions.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

public class ItemGrupoAcertoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 1504251800805434321L;

	/**
	 * Plain back reference to the parent group. The setter only assigns it and adds nothing to any
	 * collection on the group side.
	 */
	private GrupoAcertoEstoque mestre;

	private AcertoEstoque original;

	private BigDecimal precoMedio;

	private RelacionamentoGrade relacionamentoGrade;

	private BigDecimal quantidade;

	/**
	 * Held as a Double while quantity and average price are BigDecimal, so arithmetic that
	 * combines them needs a conversion.
	 */
	private Double precoCusto;

	private Unidade unidadeSaida;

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

	public Unidade getUnidadeSaida() {
		return unidadeSaida;
	}

	public void setUnidadeSaida(Unidade unidadeSaida) {
		this.unidadeSaida = unidadeSaida;
	}

	public void setMestre(GrupoAcertoEstoque mestre) {
		this.mestre = mestre;
	}

	public GrupoAcertoEstoque getMestre() {
		return mestre;
	}

	public void setOriginal(AcertoEstoque original) {
		this.original = original;
	}

	public AcertoEstoque getOriginal() {
		return original;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}

	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}

}
