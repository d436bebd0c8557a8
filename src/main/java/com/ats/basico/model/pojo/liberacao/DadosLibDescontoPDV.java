/*
 * Audited JPA entity for a discount-release request on an order. It holds the order code and day,
 * the Vendedor, and two discount figures, descontoOriginal and descontoPedido, so both values are
 * kept side by side in one record. It is persisted in its own table joined to the DadosLiberacao
 * base table.
 */
package com.ats.basico.model.pojo.liberacao;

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
public class DadosLibDescontoPDV extends DadosLiberacao {

	private static final long serialVersionUID = 1L;
	
	private String codigoPedido;
	private Date dataPedido;
	private Vendedor vendedor;
	private BigDecimal descontoOriginal;
	private BigDecimal descontoPedido;
	
	public DadosLibDescontoPDV() {
		super();
	}
	
	@Column
	public String getCodigoPedido() {
		return codigoPedido;
	}
	
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	
	/**
	 * Date-only column, so the time of day is dropped.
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
	 * Lazily loaded, so access it while the persistence session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}
	
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	
	@Column
	public BigDecimal getDescontoOriginal() {
		return descontoOriginal;
	}
	
	public void setDescontoOriginal(BigDecimal descontoOriginal) {
		this.descontoOriginal = descontoOriginal;
	}
	
	@Column
	public BigDecimal getDescontoPedido() {
		return descontoPedido;
	}
	
	public void setDescontoPedido(BigDecimal descontoPedido) {
		this.descontoPedido = descontoPedido;
	}
}
