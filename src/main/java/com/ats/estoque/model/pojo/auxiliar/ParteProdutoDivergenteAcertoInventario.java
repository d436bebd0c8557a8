/*
 * Divergence row for one product part, holding the ParteProduto, counted and physical stock, their
 * difference and a set of composed items. Rows sort by the part's code.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Set;

public class ParteProdutoDivergenteAcertoInventario implements Comparable<ParteProdutoDivergenteAcertoInventario> {

	private ParteProduto parteProduto;

	private BigDecimal estoqueContado;
	private BigDecimal estoqueFisico;
	private BigDecimal diferenca;

	private Set<Item> itensCompostos;

	/**
	 * Leaves parteProduto null, so setParteProduto must run before any compareTo on this row.
	 */
	public ParteProdutoDivergenteAcertoInventario() {
	}

	/**
	 * Takes the difference as an argument instead of deriving it from the two counts, and leaves
	 * itensCompostos null.
	 */
	public ParteProdutoDivergenteAcertoInventario(ParteProduto parteProduto, BigDecimal estoqueContado, BigDecimal estoqueFisico, BigDecimal diferenca) {
		this.parteProduto = parteProduto;
		this.estoqueContado = estoqueContado;
		this.estoqueFisico = estoqueFisico;
		this.diferenca = diferenca;
	}

	public ParteProduto getParteProduto() {
		return parteProduto;
	}

	public void setParteProduto(ParteProduto parteProduto) {
		this.parteProduto = parteProduto;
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

	public Set<Item> getItensCompostos() {
		return itensCompostos;
	}

	public void setItensCompostos(Set<Item> itensCompostos) {
		this.itensCompostos = itensCompostos;
	}

	/**
	 * Dereferences getParteProduto() on both rows, so a null part throws NullPointerException. The
	 * codes then compare lexicographically after NullUtil.stringNotNull, so two parts with the
	 * same code compare as 0.
	 */
	@Override
	public int compareTo(ParteProdutoDivergenteAcertoInventario o) {
		return NullUtil.stringNotNull(getParteProduto().getCodigo()).compareTo(NullUtil.stringNotNull(o.getParteProduto().getCodigo()));

	}

}
