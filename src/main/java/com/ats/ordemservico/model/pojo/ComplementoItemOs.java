/*
 * Audited entity extending ComplementoPedidoItem with the people credited for a service-order
 * item, their commission percentages, a dispatched flag and a requested quantity.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.venda.model.pojo.ComplementoPedidoItem;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Entity
@Audited
public class ComplementoItemOs extends ComplementoPedidoItem {

	private Profissional mecanico;
	private Vendedor vendedor;
	private BigDecimal percentComissaoMecanico;
	private BigDecimal percentComissaoVendedor;
	private Boolean expedido;
	private BigDecimal quantidadeRequisitada;
	
	/**
	 * The mechanic is optional and, like the seller, loaded eagerly along with the item.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public Profissional getMecanico() {
		return mecanico;
	}
	public void setMecanico(Profissional mecanico) {
		this.mecanico = mecanico;
	}
	
	/**
	 * The seller is required by validation, unlike the mechanic.
	 */
	@NotNull
	@ManyToOne(fetch=FetchType.EAGER)
	public Vendedor getVendedor() {
		return vendedor;
	}
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	
	/**
	 * Precision 5 with scale 2 holds values up to 999.99. A commission of 12.5 is stored as 12.50,
	 * and anything at or above 1000 does not fit the column.
	 */
	@Column(precision=5, scale=2)
	public BigDecimal getPercentComissaoMecanico() {
		return percentComissaoMecanico;
	}
	public void setPercentComissaoMecanico(BigDecimal percentComissaoMecanico) {
		this.percentComissaoMecanico = percentComissaoMecanico;
	}
	
	@Column(precision=5, scale=2)
	public BigDecimal getPercentComissaoVendedor() {
		return percentComissaoVendedor;
	}
	public void setPercentComissaoVendedor(BigDecimal percentComissaoVendedor) {
		this.percentComissaoVendedor = percentComissaoVendedor;
	}
	
	
	/**
	 * A nullable Boolean, so null stands apart from false.
	 */
	@Column
	public Boolean getExpedido() {
		return expedido;
	}
	public void setExpedido(Boolean expedido) {
		this.expedido = expedido;
	}
	
	/**
	 * Shares the 5,2 column size, which caps the requested quantity at 999.99 with two decimals.
	 */
	@Column(precision=5, scale=2)
	public BigDecimal getQuantidadeRequisitada() {
		return quantidadeRequisitada;
	}
	public void setQuantidadeRequisitada(BigDecimal quantidadeRequisitada) {
		this.quantidadeRequisitada = quantidadeRequisitada;
	}
	
}
