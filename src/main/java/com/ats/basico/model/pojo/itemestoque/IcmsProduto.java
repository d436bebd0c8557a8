/*
 * Groups the ICMS and substitution tax values of a product into one row, with its CST and tax
 * message. The ICMS and ST objects are embedded, so their columns live in this entity's table.
 * Joined inheritance gives each subclass its own table, joined on the primary key.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.imposto.ST;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.BeanValido;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class IcmsProduto extends PersistentImpl {

	private static final long serialVersionUID = -3112940535424708864L;
	private ICMS icms;
	private ST substituicaoTributaria;
	private CST cst;
	private MensagemTributaria mensagemTributaria;

	@DescricaoPropriedade(value = "ICMS")
	@NotNull
	@BeanValido
	@Embedded
	public ICMS getIcms() {
		return icms;
	}
	
	public void setIcms(ICMS icms) {
		this.icms = icms;
	}
	
	@DescricaoPropriedade(value = "Substituição Tributária")
	@NotNull
	@BeanValido
	@Embedded
	public ST getSubstituicaoTributaria() {
		return substituicaoTributaria;
	}
	
	public void setSubstituicaoTributaria(ST substituicaoTributaria) {
		this.substituicaoTributaria = substituicaoTributaria;
	}
	
	/**
	 * Both links are optional and fetched eagerly, so they load with every row.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	public MensagemTributaria getMensagemTributaria() {
		return mensagemTributaria;
	}
	
	public void setMensagemTributaria(MensagemTributaria mensagemTributaria) {
		this.mensagemTributaria = mensagemTributaria;
	}
}
