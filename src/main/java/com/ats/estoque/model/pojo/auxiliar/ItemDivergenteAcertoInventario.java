/*
 * Describes one item whose counted stock disagrees with the stock on record during an inventory
 * adjustment: the item, grade and unit, the counted and physical quantities, and their difference.
 * A list of these sorts by item code as text.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;

public class ItemDivergenteAcertoInventario implements Comparable<ItemDivergenteAcertoInventario> {

	private Item item;

	private RelacionamentoGrade grade;

	private Unidade unidade;

	private BigDecimal estoqueContado;

	private BigDecimal estoqueFisico;

	/**
	 * Stored as given and never worked out from estoqueContado and estoqueFisico here, so the
	 * caller decides its sign and must keep it in step if either quantity changes.
	 */
	private BigDecimal diferenca;

	public ItemDivergenteAcertoInventario() {
	}

	/**
	 * Copies each argument into its field unchanged; no argument is checked for null and the
	 * difference is not recomputed.
	 */
	public ItemDivergenteAcertoInventario(Item item, RelacionamentoGrade grade, Unidade unidade, BigDecimal estoqueContado,
			BigDecimal estoqueFisico, BigDecimal diferenca) {
		this.item = item;
		this.grade = grade;
		this.unidade = unidade;
		this.estoqueContado = estoqueContado;
		this.estoqueFisico = estoqueFisico;
		this.diferenca = diferenca;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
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

	public BigDecimal getDiferenca() {
		return diferenca;
	}

	public void setDiferenca(BigDecimal diferenca) {
		this.diferenca = diferenca;
	}

	@Override
	public int compareTo(ItemDivergenteAcertoInventario o) {
		// Compares item codes as strings after NullUtil.stringNotNull, so "A10" sorts before "A9".
		// Unlike DespachoMercadoriaDetalhe, there is no fallback for a missing item: a null item
		// on either side throws NullPointerException.
		return NullUtil.stringNotNull(this.getItem().getCodigo()).compareTo(NullUtil.stringNotNull(o.getItem().getCodigo()));
	}
}
