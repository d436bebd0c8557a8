/*
 * Audited JPA entity for an installment-count release request on an order. It holds the order code
 * and day, the Vendedor, and the original and requested installment counts. It shares the JOINED
 * inheritance of DadosLiberacao, so loading one reads both its own table and the base table.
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
public class DadosLibParcelaPDV extends DadosLiberacao {
	
	private static final long serialVersionUID = 1L;
	
	private String codigoPedido;
	private Date dataPedido;
	private Vendedor vendedor;
	/**
	 * The counts are BigDecimal. compareTo treats 6 and 6.0 as equal, but equals does not, because
	 * equals also compares scale.
	 */
	private BigDecimal quantidadeParcelasOriginal;
	private BigDecimal quantidadeParcelasPedido;

	public DadosLibParcelaPDV() {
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
	 * DATE temporal type: only the day survives a round trip through the database.
	 */
	@Column
	@Temporal(TemporalType.DATE)
	public Date getDataPedido() {
		return dataPedido;
	}
	
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}
	
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	
	@Column
	public BigDecimal getQuantidadeParcelasOriginal() {
		return quantidadeParcelasOriginal;
	}

	public void setQuantidadeParcelasOriginal(BigDecimal quantidadeParcelasOriginal) {
		this.quantidadeParcelasOriginal = quantidadeParcelasOriginal;
	}

	@Column
	public BigDecimal getQuantidadeParcelasPedido() {
		return quantidadeParcelasPedido;
	}

	public void setQuantidadeParcelasPedido(BigDecimal quantidadeParcelasPedido) {
		this.quantidadeParcelasPedido = quantidadeParcelasPedido;
	}
	
}
