/*
 * Audited extension of ComplementoPedidoItemNF that adds three optional approximate tax amounts,
 * one each for federal, state and municipal levels.
 */
package com.ats.ecf.model.pojo;

import com.ats.venda.model.pojo.ComplementoPedidoItemNF;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItemCFe extends ComplementoPedidoItemNF {

	private static final long serialVersionUID = 5298677631947604959L;

	/**
	 * BigDecimal keeps these amounts exact. Each column allows 15 digits with 2 after the point,
	 * so the largest value it can store is 9999999999999.99.
	 */
	private BigDecimal valorAproxTributoFederal;

	private BigDecimal valorAproxTributoEstadual;

	private BigDecimal valorAproxTributoMunicipal;

	@Column(scale = 2, precision = 15)
	public BigDecimal getValorAproxTributoFederal() {
		return valorAproxTributoFederal;
	}

	/**
	 * The setter stores whatever scale it receives, and fitting the value to two decimal places is
	 * left to the database mapping.
	 */
	public void setValorAproxTributoFederal(BigDecimal valorAproxTributoFederal) {
		this.valorAproxTributoFederal = valorAproxTributoFederal;
	}

	@Column(scale = 2, precision = 15)
	public BigDecimal getValorAproxTributoEstadual() {
		return valorAproxTributoEstadual;
	}

	public void setValorAproxTributoEstadual(BigDecimal valorAproxTributoEstadual) {
		this.valorAproxTributoEstadual = valorAproxTributoEstadual;
	}

	@Column(scale = 2, precision = 15)
	public BigDecimal getValorAproxTributoMunicipal() {
		return valorAproxTributoMunicipal;
	}

	public void setValorAproxTributoMunicipal(BigDecimal valorAproxTributoMunicipal) {
		this.valorAproxTributoMunicipal = valorAproxTributoMunicipal;
	}
}
