/*
 * Audited complement for an ECF item. It extends Complemento and implements Cancelavel with a
 * boxed cancelado flag. It holds the item's sequence, tax situation, ICMS and ISS rates and bases,
 * the totalizadorParcialReducaoZ code, the COO and CCF counters, an optional CFOP, and hashCampos.
 * Hibernate Validator @NotNull rules and column settings are declared on the getters, so a
 * maintainer changing a field must edit its getter annotations too.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.model.pojo.Cancelavel;
import com.ats.venda.model.pojo.Complemento;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class ComplementoECFItem extends Complemento implements Cancelavel {

	private static final long serialVersionUID = -6201048982031643968L;

	private Integer sequencia;

	private SituacaoTributaria tributacao;

	/**
	 * The tax figures are Double, so they hold binary floating-point values, not exact decimals,
	 * and sums can show rounding drift.
	 */
	private Double aliquotaICMS;

	private Double baseICMS;

	private Double aliquotaICMSECF;

	private Double aliquotaISS;

	private Double baseISS;

	private String totalizadorParcialReducaoZ;

	private Boolean cancelado;

	private Integer coo;

	private Integer ccf;

	private CFOP cfop;

	private String hashCampos;

	@NotNull
	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	/**
	 * Stored by constant name with no length given, so the provider's default varchar length
	 * applies.
	 */
	@NotNull
	@Enumerated(EnumType.STRING)
	public SituacaoTributaria getTributacao() {
		return tributacao;
	}

	public void setTributacao(SituacaoTributaria tributacao) {
		this.tributacao = tributacao;
	}

	@Column(length = 5, precision = 2)
	@NotNull
	public Double getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(Double aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}

	/**
	 * Boxed Boolean starts as null, unlike a primitive, so it has to be set explicitly to true or
	 * false before the item passes validation.
	 */
	@NotNull
	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	/**
	 * The column holds at most 40 characters, so any string stored here must fit within that
	 * length.
	 */
	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

	/**
	 * Nullable here, while CupomFiscal maps its own coo and ccf as required, so an item can be
	 * saved without these counters.
	 */
	@Column
	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	@Column
	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	/**
	 * Optional and lazily loaded, so reading it after the Hibernate session has closed can raise a
	 * lazy-initialization error.
	 */
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	@Column(precision = 5, scale = 2)
	public Double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(Double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@Column(length = 5, precision = 2)
	public Double getAliquotaICMSECF() {
		return aliquotaICMSECF;
	}

	public void setAliquotaICMSECF(Double aliquotaICMSECF) {
		this.aliquotaICMSECF = aliquotaICMSECF;
	}

	@Column
	public String getTotalizadorParcialReducaoZ() {
		return totalizadorParcialReducaoZ;
	}

	public void setTotalizadorParcialReducaoZ(String totalizadorParcialReducaoZ) {
		this.totalizadorParcialReducaoZ = totalizadorParcialReducaoZ;
	}

	@Column(length = 5, precision = 2)
	public Double getAliquotaISS() {
		return aliquotaISS;
	}

	public void setAliquotaISS(Double aliquotaISS) {
		this.aliquotaISS = aliquotaISS;
	}

	@Column(length = 5, precision = 2)
	public Double getBaseISS() {
		return baseISS;
	}

	public void setBaseISS(Double baseISS) {
		this.baseISS = baseISS;
	}
}
