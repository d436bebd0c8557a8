/*
 * Audited JPA entity holding the payment figures of an order under release. It stores the order
 * code and day, client Pessoa, Vendedor, totalPedido, and the two payment totals
 * totalPagamentoCheque and totalPagamentoReceber. Its data sits in a table joined to the
 * DadosLiberacao base table by primary key.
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
public class DadosLiberacaoPagamentoPedidoChequeReceber extends DadosLiberacao {
	
	private static final long serialVersionUID = -7443291006992578303L;
	
	private String codigoPedido;
	private Date dataPedido;
	private Pessoa cliente;
	private Vendedor vendedor;
	private BigDecimal totalPedido;
	private BigDecimal totalPagamentoCheque;
	private BigDecimal totalPagamentoReceber;
	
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
	 * Seller and client are lazy, so read them inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}
	
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getCliente() {
		return cliente;
	}
	
	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}
	
	/**
	 * Precision 18 with scale 2 allows up to 16 digits before the point and 2 after, e.g.
	 * 1234567890123456.78.
	 */
	@Column(precision = 18, scale = 2)
	public BigDecimal getTotalPedido() {
		return totalPedido;
	}
	
	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	/**
	 * The entity itself enforces no relation between the two payment totals and totalPedido.
	 */
	@Column(precision = 18, scale = 2)
	public BigDecimal getTotalPagamentoCheque() {
		return totalPagamentoCheque;
	}

	public void setTotalPagamentoCheque(BigDecimal totalPagamentoCheque) {
		this.totalPagamentoCheque = totalPagamentoCheque;
	}

	@Column(precision = 18, scale = 2)
	public BigDecimal getTotalPagamentoReceber() {
		return totalPagamentoReceber;
	}

	public void setTotalPagamentoReceber(BigDecimal totalPagamentoReceber) {
		this.totalPagamentoReceber = totalPagamentoReceber;
	}
}
