/*
 * Stores one purchase-order line as an audited entity: the item and its grid variation, unit, unit
 * price, quantity, percentage and value discounts, line total and delivery date. Each row must
 * point to an OrdemCompra, which is loaded eagerly with the line. No method here derives totalItem
 * from preco, quantidade or the discounts. Whatever sets the fields must keep them consistent.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class ItemOrdemCompra extends PersistentImpl {

	private static final long serialVersionUID = 8934564370188004154L;

	private Date dataEntrega;
	
	private BigDecimal descontoPerc;
	
	private BigDecimal descontoValor;
	
	private RelacionamentoGrade grade;
	
	private Item item;
	
	private BigDecimal preco;
	
	private Double quantidade;

	private BigDecimal totalItem;
	
	private Unidade unidade;
	
	private OrdemCompra ordemCompra;

	@Column
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	/**
	 * scale = 2 applies to the generated schema, so the column keeps two decimal places for the
	 * percentage and for the money fields below.
	 */
	@Column(scale = 2)
	public BigDecimal getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(BigDecimal descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	@Column(scale = 2)
	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	/**
	 * With NOT_AUDITED as the target mode, Envers records which grade the line referenced without
	 * requiring RelacionamentoGrade to be audited. The item and unit mappings below work the same
	 * way.
	 */
	@ManyToOne
	@JoinColumn(name = "grade_id")
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne
	@JoinColumn(name = "item_id")
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Column(scale = 2)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	/**
	 * The quantity is a Double while the price is a BigDecimal, so computing preco times
	 * quantidade needs a conversion to BigDecimal first.
	 */
	@Column
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(scale = 2)
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	@ManyToOne
	@JoinColumn(name = "unidade_id")
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}
	
	
	
	/**
	 * nullable=false on ordemCompra_id means the database rejects a line saved without an order.
	 * EAGER fetch brings the parent order along whenever a line is loaded.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="ordemCompra_id", nullable=false)
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

}
