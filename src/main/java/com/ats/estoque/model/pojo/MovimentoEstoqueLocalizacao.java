/*
 * Records a quantity for one Localizacao against one MovimentoEstoque, with the location loaded
 * lazily and the movement eagerly.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class MovimentoEstoqueLocalizacao extends PersistentImpl {

	private static final long serialVersionUID = 74703661470226842L;

	private MovimentoEstoque movimentoEstoque;
	private Localizacao localizacao;
	private Double quantidade;

	public MovimentoEstoqueLocalizacao() {
		super();
	}

	/**
	 * @return the movimentoEstoque
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "movimentoestoque_id", insertable = false, updatable = false)
	public MovimentoEstoque getMovimentoEstoque() {
		// The movimentoestoque_id column is mapped with insertable and updatable false, so
		// setMovimentoEstoque never writes it; this side only reads the reference, eagerly.
		return movimentoEstoque;
	}

	/**
	 * @param movimentoEstoque the movimentoEstoque to set
	 */
	public void setMovimentoEstoque(MovimentoEstoque movimentoEstoque) {
		this.movimentoEstoque = movimentoEstoque;
	}

	/**
	 * @return the localizacao
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Localizacao getLocalizacao() {
		return localizacao;
	}

	/**
	 * @param localizacao the localizacao to set
	 */
	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}
	
	/**
	 * @return the quantidade
	 */
	@Column(nullable = false)
	public Double getQuantidade() {
		// Double is binary floating point, so fractional quantities such as 0.1 are not stored
		// exactly, unlike the BigDecimal quantities elsewhere in this package; the column is
		// non-null.
		return quantidade;
	}

	/**
	 * @param quantidade the quantidade to set
	 */
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

}
