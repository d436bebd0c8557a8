/*
 * Audited JPA entity holding one order's debit-release details: order code and day, Vendedor,
 * client Pessoa and debit value. As a DadosLiberacao subclass it has its own table joined to the
 * base table, and Envers keeps a revision history of every change.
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
public class ClienteDebitoLibPDV extends DadosLiberacao {
	
	private static final long serialVersionUID = -1362382334219418136L;
	
	private String codigoPedido;
	private Date dataPedido;
	private Vendedor vendedor;
	private Pessoa cliente;
	private BigDecimal valorDebito;
	
	@Column
	public String getCodigoPedido() {
		return codigoPedido;
	}
	
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set on the Date is lost
	 * once stored.
	 */
	@Column
	@Temporal(TemporalType.DATE)
	public Date getDataPedido() {
		return dataPedido;
	}
	
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	
	/**
	 * Lazy many-to-one: the Vendedor may be loaded only on first access, so reading it outside an
	 * open session can fail.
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

	public BigDecimal getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(BigDecimal valorDebito) {
		this.valorDebito = valorDebito;
	}
	
}
