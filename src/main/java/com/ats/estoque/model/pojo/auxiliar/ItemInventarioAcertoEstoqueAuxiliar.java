/*
 * Working holder, not persistent, that gathers for one Item, grade and unit the counted, physical
 * and processed stock figures. It also records whether the entry came from typing and how the
 * product breaks into parts. No member derives one figure from another: each value is whatever a
 * caller last set.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ItemInventario;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

public class ItemInventarioAcertoEstoqueAuxiliar {

	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;

	/**
	 * Counted and physical stock sit side by side with no stored difference, so any gap must be
	 * computed from the two by the caller.
	 */
	private BigDecimal estoqueContado;
	private BigDecimal estoqueFisico;

	private BigDecimal estoqueProcessado;

	/**
	 * Boolean wrapper that starts as null, which differs from false. Unboxing it in a condition
	 * while it is null throws NullPointerException.
	 */
	private Boolean incluidoNaDigitacao;

	private Integer qtdePartesNecessariasParaComporOProduto;
	/**
	 * Map keyed by ParteProduto, so lookups rely on that type's equals and hashCode. The setter
	 * keeps the caller's map itself rather than a copy.
	 */
	private Map<ParteProduto, Integer> mapaPartesProduto;

	/**
	 * Stored by reference, so changes the caller later makes to the collection show through the
	 * getter.
	 */
	private Collection<ItemInventario> itensInventario;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getEstoqueContado() {
		return estoqueContado;
	}

	public void setEstoqueContado(BigDecimal estoqueContado) {
		this.estoqueContado = estoqueContado;
	}

	public BigDecimal getEstoqueFisico() {
		return estoqueFisico;
	}

	public void setEstoqueFisico(BigDecimal estoqueFisico) {
		this.estoqueFisico = estoqueFisico;
	}

	public Boolean getIncluidoNaDigitacao() {
		return incluidoNaDigitacao;
	}

	public void setIncluidoNaDigitacao(Boolean incluidoNaDigitacao) {
		this.incluidoNaDigitacao = incluidoNaDigitacao;
	}

	public Map<ParteProduto, Integer> getMapaPartesProduto() {
		return mapaPartesProduto;
	}

	public void setMapaPartesProduto(Map<ParteProduto, Integer> mapaPartesProduto) {
		this.mapaPartesProduto = mapaPartesProduto;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public BigDecimal getEstoqueProcessado() {
		return estoqueProcessado;
	}

	public void setEstoqueProcessado(BigDecimal estoqueProcessado) {
		this.estoqueProcessado = estoqueProcessado;
	}

	public Integer getQtdePartesNecessariasParaComporOProduto() {
		return qtdePartesNecessariasParaComporOProduto;
	}

	public void setQtdePartesNecessariasParaComporOProduto(Integer qtdePartesNecessariasParaComporOProduto) {
		this.qtdePartesNecessariasParaComporOProduto = qtdePartesNecessariasParaComporOProduto;
	}

	public Collection<ItemInventario> getItensInventario() {
		return itensInventario;
	}

	public void setItensInventario(Collection<ItemInventario> itensInventario) {
		this.itensInventario = itensInventario;
	}

}
