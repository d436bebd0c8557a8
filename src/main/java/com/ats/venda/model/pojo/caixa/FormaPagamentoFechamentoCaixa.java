/*
 * JPA entity holding one payment-method line of a cash register closing. It stores the
 * system-calculated amount next to the amount the operator informed. Both amounts are required and
 * have two decimal places.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class FormaPagamentoFechamentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = 2650200672516274350L;

	private FechamentoCaixa fechamento;
	private TipoFormaPagamentoFechamentoCaixa forma;
	private BigDecimal valorCalculado;
	private BigDecimal valorInformado;

	/**
	 * Owning side of FechamentoCaixa.valores. This field's value is what the foreign key is
	 * written from.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public FechamentoCaixa getFechamento() {
		return fechamento;
	}

	public void setFechamento(FechamentoCaixa fechamento) {
		this.fechamento = fechamento;
	}

	/**
	 * Stored as the enum constant's name in a column of at most 20 characters. A constant with a
	 * longer name would not fit.
	 */
	@Column(length = 20, nullable = false)
	@Enumerated(EnumType.STRING)
	public TipoFormaPagamentoFechamentoCaixa getForma() {
		return forma;
	}

	public void setForma(TipoFormaPagamentoFechamentoCaixa forma) {
		this.forma = forma;
	}

	/**
	 * Precision 15 with scale 2 allows up to 13 integer digits, for example 9999999999999.99. The
	 * same limit applies to valorInformado.
	 */
	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getValorCalculado() {
		return valorCalculado;
	}

	public void setValorCalculado(BigDecimal valorCalculado) {
		this.valorCalculado = valorCalculado;
	}

	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(BigDecimal valorInformado) {
		this.valorInformado = valorInformado;
	}

}
