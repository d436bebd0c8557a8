/*
 * Tax settings for outgoing ICMS: rate and base as percentages, a required CST, an optional tax
 * message and an optional substitution record that this entity owns. Validation keeps both
 * percentages within 0 to 100, and the substitution record is saved and removed together with its
 * owner.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CST;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.BeanValido;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.validator.NotNull;
import org.hibernate.validator.Range;

@Entity
public class IcmsSaida extends PersistentImpl {

	private Double aliqIcms;
	private Double baseIcms;
	private CST cst;
	private MensagemTributaria mensagemTributaria;
	private IcmsSubstTribSaida icmsSubstTribSaida;
	
	@NotNull
	@DescricaoPropriedade(value = "Alíquota ICMS")
	@Range(min = 0, max = 100)
	@Column(length = 5, precision = 2, nullable = false)
	public Double getAliqIcms() {
		return aliqIcms;
	}

	public void setAliqIcms(Double aliqIcms) {
		this.aliqIcms = aliqIcms;
	}

	@NotNull
	@DescricaoPropriedade(value = "Base ICMS")
	@Range(min = 0, max = 100)
	@Column(length = 5, precision = 2, nullable = false)
	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}
	
	/**
	 * Required twice over: validation rejects a null CST, and the join column is not null at the
	 * database.
	 */
	@NotNull
	@DescricaoPropriedade(value = "CST")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public MensagemTributaria getMensagemTributaria() {
		return mensagemTributaria;
	}

	public void setMensagemTributaria(MensagemTributaria mensagemTributaria) {
		this.mensagemTributaria = mensagemTributaria;
	}
	
	@BeanValido
	@OneToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@DescricaoPropriedade(value = "ICMS ST")
	public IcmsSubstTribSaida getIcmsSubstTribSaida() {
		return icmsSubstTribSaida;
	}
	
	public void setIcmsSubstTribSaida(IcmsSubstTribSaida icmsSubstTribSaida) {
		this.icmsSubstTribSaida = icmsSubstTribSaida;
	}
}
