/*
 * Audited JPA entity recording a profitability release request for an order. It holds the order
 * code and day, the client Pessoa, the Vendedor, the order total, and the planned versus order
 * profitability. Its row sits in its own table joined by key to the DadosLiberacao base table, and
 * Envers tracks each change.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosLibRentabilidadePDV extends DadosLiberacao {

	private static final long serialVersionUID = -2528546054423527471L;
	
	private String codigoPedido;
	private Date dataPedido;
	private Pessoa cliente;
	private Vendedor vendedor;
	private Double totalPedido;
	private BigDecimal rentabilidadePlanejada;
	private BigDecimal rentabilidadePedido;
	
	public DadosLibRentabilidadePDV() {
		super();
	}
	
	@Column
	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	@Column
	@Temporal(TemporalType.DATE)
	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	
	/**
	 * Client and seller are both lazy many-to-one links, so touching them outside an open session
	 * may fail to initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}
	
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	
	/**
	 * nullable = false makes a generated schema reject a row without a total. The Double field
	 * itself can still be null in memory until the entity is flushed.
	 */
	@Column(nullable = false,  precision = 2)
	public Double getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(Double totalPedido) {
		this.totalPedido = totalPedido;
	}

	/**
	 * Planned and order profitability are both BigDecimal columns with the provider's default
	 * precision.
	 */
	@Column
	public BigDecimal getRentabilidadePlanejada() {
		return rentabilidadePlanejada;
	}

	public void setRentabilidadePlanejada(BigDecimal rentabilidadePlanejada) {
		this.rentabilidadePlanejada = rentabilidadePlanejada;
	}

	@Column
	public BigDecimal getRentabilidadePedido() {
		return rentabilidadePedido;
	}

	public void setRentabilidadePedido(BigDecimal rentabilidadePedido) {
		this.rentabilidadePedido = rentabilidadePedido;
	}
}
