/*
 * Holds the base and rate for output tax substitution as two required percentages, each limited to
 * 0 to 100.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.NotNull;
import org.hibernate.validator.Range;

@Entity
public class IcmsSubstTribSaida extends PersistentImpl {
	private Double baseSubstTrib;
	private Double aliqSubstTrib;
	
	/**
	 * Both values must be present and within 0 to 100 inclusive, so a base of 100 and a rate of 18
	 * pass and a negative value fails.
	 */
	@NotNull
	@Range(min = 0, max = 100)
	@Column(length = 5, precision = 2, nullable = false)
	public Double getBaseSubstTrib() {
		return baseSubstTrib;
	}

	public void setBaseSubstTrib(Double baseSubstTrib) {
		this.baseSubstTrib = baseSubstTrib;
	}
	
	@NotNull
	@Range(min = 0, max = 100)
	@Column(length = 5, precision = 2, nullable = false)
	public Double getAliqSubstTrib() {
		return aliqSubstTrib;
	}

	public void setAliqSubstTrib(Double aliqSubstTrib) {
		this.aliqSubstTrib = aliqSubstTrib;
	}
}
