/*
 * Extends InventarioParteProdutoDetalhe with the item, unit and grade being counted in an
 * inventory part, and with a list of detail entries under it. It overrides the quantity accessors
 * so that they read and write a field of this class instead of the parent's.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.math.BigDecimal;
import java.util.List;

public class InventarioParteProdutoMestre extends InventarioParteProdutoDetalhe{
	
	private Item item;
	
	private BigDecimal quantidade;
	
	private Unidade unidade;
	
	private RelacionamentoGrade grade;

	/**
	 * The nested entries use the parent type, so a master can hold plain detail objects in the
	 * same list.
	 */
	private List<InventarioParteProdutoDetalhe> detalhes;
	
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Returns this class's own quantidade without calling super, so any value kept by the parent's
	 * implementation is not seen through this getter.
	 */
	@Override
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	@Override
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public List<InventarioParteProdutoDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<InventarioParteProdutoDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}
}
