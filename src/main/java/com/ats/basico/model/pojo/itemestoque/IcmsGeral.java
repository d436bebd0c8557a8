/*
 * Audited entity holding one ICMS rule for an ImpostoProduto and a pair of origin and destination
 * states: rate, base, optional MVA, substitution type, message and separate ECF values. Envers
 * records revisions of these rows. The state and message links store only the reference, without
 * requiring those targets to be audited. The rate, base and MVA getters return the stored value
 * passed through BigDecimalUtil.percent instead of the raw field, and Hibernate reads through
 * these getters as well.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.Descricao;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class IcmsGeral extends PersistentImpl {

	private static final long serialVersionUID = -5395335877164051555L;
	private ImpostoProduto impostoProduto;
	private Estado origem;
	private Estado destino;
	private BigDecimal aliquota;
	private BigDecimal base;
	private BigDecimal mva;
	private MensagemTributaria mensagemTributaria;
	private TipoST tipoST;
	private BigDecimal aliqIcmsEcf;
	private SituacaoTributaria situacaoTributariaECF;
	
	/**
	 * Back-reference to the owning tax record, loaded lazily and left out of XML output.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	public ImpostoProduto getImpostoProduto() {
		return impostoProduto;
	}
	
	public void setImpostoProduto(ImpostoProduto impostoProduto) {
		this.impostoProduto = impostoProduto;
	}
	
	/**
	 * Both states are required and fetched eagerly with every rule, so loading a rule always loads
	 * its two Estado rows.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	public Estado getOrigem() {
		return origem;
	}
	
	public void setOrigem(Estado origem) {
		this.origem = origem;
	}
	
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)	
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	public Estado getDestino() {
		return destino;
	}
	
	public void setDestino(Estado destino) {
		this.destino = destino;
	}
	
	@NotNull
	@Descricao(value = "Alíquota ICMS")
	@Column(precision = 5, scale = 2, nullable = false)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(aliquota);
	}
	
	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}
	
	@NotNull
	@Descricao(value = "Base ICMS")
	@Column(precision = 5, scale = 2, nullable = false)
	public BigDecimal getBase() {
		// A null base reads as BigDecimalUtil.ZERO, so callers never get null here and the
		// not-null column receives zero instead of failing.
		return base == null ? BigDecimalUtil.ZERO : BigDecimalUtil.percent(base);
	}
	
	public void setBase(BigDecimal base) {
		this.base = base;
	}
	
	@Descricao(value = "MVA")
	@Column(precision = 5, scale = 2, nullable = true)
	public BigDecimal getMva() {
		// A missing MVA stays null rather than becoming zero, and the column allows it, so "no
		// MVA" stays distinct from an MVA of 0.
		return mva == null ? null : BigDecimalUtil.percent(mva);
	}
	
	public void setMva(BigDecimal mva) {
		this.mva = mva;
	}
		
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@Descricao("Mensagem Tributária")
	@ManyToOne(fetch = FetchType.LAZY)
	public MensagemTributaria getMensagemTributaria() {
		return mensagemTributaria;
	}
	
	public void setMensagemTributaria(MensagemTributaria mensagemTributaria) {
		this.mensagemTributaria = mensagemTributaria;
	}
	
	/**
	 * Stored by constant name in a 12-character column, so a TipoST constant name longer than 12
	 * characters will not fit.
	 */
	@NotNull
	@Descricao(value = "Tipo ST")
	@Enumerated(EnumType.STRING)
	@Column(length = 12, nullable = false)
	public TipoST getTipoST() {
		return tipoST;
	}
	
	public void setTipoST(TipoST tipoST) {
		this.tipoST = tipoST;
	}
	
	@Descricao("Alíquota ICMS ECF")
	@Column(precision = 5, scale = 2)
	public BigDecimal getAliqIcmsEcf() {
		return aliqIcmsEcf;
	}
	
	public void setAliqIcmsEcf(BigDecimal aliqIcmsEcf) {
		this.aliqIcmsEcf = aliqIcmsEcf;
	}
	
	@Descricao("Situação Tributária ECF")
	@Enumerated(EnumType.STRING)
	@Column(length = 50) 
	public SituacaoTributaria getSituacaoTributariaECF() {
		return situacaoTributariaECF;
	}
	
	public void setSituacaoTributariaECF(SituacaoTributaria situacaoTributariaECF) {
		this.situacaoTributariaECF = situacaoTributariaECF;
	}
}
