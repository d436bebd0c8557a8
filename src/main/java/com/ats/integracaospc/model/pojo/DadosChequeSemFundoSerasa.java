/*
 * Stores one bounced cheque as an audited entity holding its number and check digit;
 * ConsumidorSerasa's join column links each row to the query result that found it.
 */
package com.ats.integracaospc.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * A bounced cheque found by the SPC/Serasa query.
 */
@Audited
@Entity
public class DadosChequeSemFundoSerasa extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Integer numeroCheque;
	/**
	 * Both are Integer wrappers, so either value may be stored as null.
	 */
	private Integer digitoCheque;

	public Integer getNumeroCheque() {
		return numeroCheque;
	}
	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public Integer getDigitoCheque() {
		return digitoCheque;
	}
	public void setDigitoCheque(Integer digitoCheque) {
		this.digitoCheque = digitoCheque;
	}

}
