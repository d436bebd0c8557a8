/*
 * LocalizacaoProduto links a product to a storage location with a priority used for stock
 * write-offs. The location is lazy, the product is eager, and the priority is required.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
public class LocalizacaoProduto extends PersistentImpl {
	private static final long serialVersionUID = -4512009765931374159L;
	
	private Produto produto;
	private Localizacao localizacao;
	private Integer prioridadeBaixaEstoque;

	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch=FetchType.LAZY)
	public Localizacao getLocalizacao() {
		return localizacao;
	}
	
	public void setLocalizacao(final Localizacao localizacao) {
		this.localizacao = localizacao;
	}

	/**
	 * Required integer, so every link must be given a priority before saving.
	 */
	@Column(nullable=false)
	public Integer getPrioridadeBaixaEstoque() {
		return this.prioridadeBaixaEstoque;
	}

	public void setPrioridadeBaixaEstoque(final Integer prioridadeBaixaEstoque) {
		this.prioridadeBaixaEstoque = prioridadeBaixaEstoque;
	}

	/**
	 * insertable and updatable are false, so produto_id is only read here; calling setProduto does
	 * not change the stored column, which must be written by another mapping.
	 */
	@XmlTransient
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="produto_id", insertable=false, updatable=false)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(final Produto produto) {
		this.produto = produto;
	}
}
