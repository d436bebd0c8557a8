/*
 * One product part (ParteProduto) with a counted quantity, held by Inventario.partesProduto
 * through a cascaded one-to-many; it keeps no reference back to its Inventario.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class ParteProdutoInventario extends PersistentImpl{

	private ParteProduto parteProduto;
	private BigDecimal quantidade;
	
	public ParteProdutoInventario() {
	}
	
	/**
	 * @return the parteProduto
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public ParteProduto getParteProduto() {
		// Lazy, so the part is fetched only when first read; the validator rejects a null part.
		return parteProduto;
	}
	
	/**
	 * @param parteProduto the parteProduto to set
	 */
	public void setParteProduto(ParteProduto parteProduto) {
		this.parteProduto = parteProduto;
	}
	
	/**
	 * @return the quantidade
	 */
	@Column(precision = 15, scale = 4, nullable = false)
	public BigDecimal getQuantidade() {
		// Non-null, precision 15 and scale 4: 11 integer digits and 4 decimals, the same shape as
		// ItemInicioEstoque quantities.
		return quantidade;
	}
	
	/**
	 * @param quantidade the quantidade to set
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	
	
}
