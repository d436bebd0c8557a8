/*
 * Extends the fiscal-note item complement with two NFC-e amounts, the item total and the
 * apportioned total.
 */
package com.ats.venda.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItemNCFe extends ComplementoPedidoItemNF {

	private static final long serialVersionUID = -8084061303465462425L;

	private BigDecimal totalItemNFCe;
	private BigDecimal totalRateadoNFCe;

	/**
	 * Precision 15 with scale 2 allows at most 13 integer digits, so the largest storable total is
	 * 9999999999999.99.
	 */
	@Column ( scale = 2, precision = 15 )
	public BigDecimal getTotalItemNFCe() {
		return totalItemNFCe;
	}

	public void setTotalItemNFCe( BigDecimal totalItemNFCe ) {
		this.totalItemNFCe = totalItemNFCe;
	}

	@Column ( scale = 2, precision = 15 )
	public BigDecimal getTotalRateadoNFCe() {
		return totalRateadoNFCe;
	}

	public void setTotalRateadoNFCe( BigDecimal totalRateadoNFCe ) {
		this.totalRateadoNFCe = totalRateadoNFCe;
	}
}
