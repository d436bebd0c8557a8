/*
 * Carries one billing installment of the note: number, due date and amount; only the
 * three-argument constructor sets them, and the no-argument one leaves all three null.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Duplicata da cobrança da NF-e: número, vencimento e valor.
 */
public class Dup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nDup;
	private Date dVenc;
	private BigDecimal vDup;

	public Dup() {
	}

	public Dup(final String nDup, final Date dVenc, final BigDecimal vDup) {
		this.nDup = nDup;
		this.dVenc = dVenc;
		this.vDup = vDup;
	}

	public String getNDup() {
		return nDup;
	}

	public Date getDVenc() {
		return dVenc;
	}

	public BigDecimal getVDup() {
		return vDup;
	}
}
