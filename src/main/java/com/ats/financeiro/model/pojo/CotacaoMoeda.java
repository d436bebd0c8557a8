/*
 * JPA entity recording a Double valor for a Moeda on a given date, with plain accessors and no
 * checks.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import java.util.Date;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class CotacaoMoeda extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date data;
	private Double valor;

	/**
	 * DATE keeps only the day, so any time part of the Date is not stored.
	 */
	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	private Moeda moeda;

	/**
	 * Lazy many-to-one: the Moeda loads on first access within a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}
}
