/*
 * Adds tax, approximate-tax, cancellation and device data to the audited CupomFiscal entity. The
 * mapping annotations sit on the getters, so the persistence layer reads and writes through these
 * accessors. The four tax getters create an empty embedded value on first access. Callers can
 * therefore write getIcms() or getPis() without a null check, and a save always has an embedded
 * object to map. The entity links to an optional InformacaoSAT record and to a ComplementoCFe that
 * is saved and removed along with it.
 */
package com.ats.ecf.model.pojo;

import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorISS;
import com.ats.documentofiscal.model.pojo.ValorPIS;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class CupomFiscalEletronico extends CupomFiscal{
	private static final long serialVersionUID = 4919108770533211474L;

	private String numeroCupomSat;
	private Date dataCancelamento;
	private ValorICMS icms;
	private ValorISS iss;
	private ValorPIS pis;
	private ValorCOFINS cofins;
	private BigDecimal valorOutrasDespesas;
	private BigDecimal valorAproxTributoFederal;
	private BigDecimal valorAproxTributoEstadual;
	private BigDecimal valorAproxTributoMunicipal;
	private InformacaoSAT informacaoSAT;
	private ComplementoCFe complementoCFe;
	
	/**
	 * The cancellation moment is stored with date and time, and the column allows null.
	 */
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(Date dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

	/**
	 * The ICMS, ISS, PIS and COFINS values share the embedded base/valor shape, so each is renamed
	 * here to avoid column clashes in one table. ICMS, for example, lands in valorBaseICMS and
	 * valorTotalICMS, both required, with 12 digits and 2 decimals (at most 9999999999.99).
	 */
	@Embedded
	@AttributeOverrides({
		@AttributeOverride(name="base", column = @Column(precision = 12, scale = 2, name="valorBaseICMS", nullable = false)),
		@AttributeOverride(name="valor", column = @Column(precision = 12, scale = 2, name="valorTotalICMS", nullable = false))
	})
	public ValorICMS getIcms() {
		// Lazy creation means this getter never returns null. A null passed to setIcms is replaced
		// by a fresh instance on the next call.
		if(icms == null){
			icms = new ValorICMS();
		}
		return icms;
	}

	public void setIcms(ValorICMS icms) {
		this.icms = icms;
	}

	@Embedded
	@AttributeOverrides({
		@AttributeOverride(name="base", column = @Column(precision = 12, scale = 2, name="valorBaseISS", nullable = false)),
		@AttributeOverride(name="valor", column = @Column(precision = 12, scale = 2, name="valorTotalISS", nullable = false))
	})
	public ValorISS getIss() {
		if(iss == null){
			iss = new ValorISS();
		}
		return iss;
	}

	public void setIss(ValorISS iss) {
		this.iss = iss;
	}

	@Embedded
	@AttributeOverrides({
		@AttributeOverride(name="base", column = @Column(precision = 12, scale = 2, name="valorBasePIS", nullable = false)),
		@AttributeOverride(name="valor", column = @Column(precision = 12, scale = 2, name="valorTotalPIS", nullable = false))
	})
	public ValorPIS getPis() {
		if(pis == null){
			pis = new ValorPIS();
		}
		return pis;
	}

	public void setPis(ValorPIS pis) {
		this.pis = pis;
	}

	@Embedded
	@AttributeOverrides({
		@AttributeOverride(name="base", column = @Column(precision = 12, scale = 2, name="valorBaseCOFINS", nullable = false)),
		@AttributeOverride(name="valor", column = @Column(precision = 12, scale = 2, name="valorTotalCOFINS", nullable = false))
	})
	public ValorCOFINS getCofins() {
		if(cofins == null){
			cofins = new ValorCOFINS();
		}
		return cofins;
	}

	public void setCofins(ValorCOFINS cofins) {
		this.cofins = cofins;
	}

	/**
	 * The column is nullable with no default, so this getter can return null.
	 */
	@Column(precision = 12, scale = 2)
	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	/**
	 * The join column is nullable, so a cupom may have no SAT record. With no cascade, a linked
	 * InformacaoSAT must already be persisted before this entity is flushed.
	 */
	@ManyToOne
	@JoinColumn(nullable = true)
	public InformacaoSAT getInformacaoSAT() {
		return informacaoSAT;
	}

	public void setInformacaoSAT(InformacaoSAT informacaoSAT) {
		this.informacaoSAT = informacaoSAT;
	}
	
	/**
	 * CascadeType.ALL propagates persist, merge and removal to the ComplementoCFe. Deleting this
	 * cupom deletes the linked complement as well.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public ComplementoCFe getComplementoCFe() {
		return complementoCFe;
	}

	public void setComplementoCFe(ComplementoCFe complementoCFe) {
		this.complementoCFe = complementoCFe;
	}

	/**
	 * The approximate tax amounts use 15 digits with 2 decimals, wider than the 12-digit tax
	 * totals above, and may be null.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorAproxTributoFederal() {
		return valorAproxTributoFederal;
	}

	public void setValorAproxTributoFederal(BigDecimal valorAproxTributoFederal) {
		this.valorAproxTributoFederal = valorAproxTributoFederal;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorAproxTributoEstadual() {
		return valorAproxTributoEstadual;
	}

	public void setValorAproxTributoEstadual(BigDecimal valorAproxTributoEstadual) {
		this.valorAproxTributoEstadual = valorAproxTributoEstadual;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorAproxTributoMunicipal() {
		return valorAproxTributoMunicipal;
	}

	public void setValorAproxTributoMunicipal(BigDecimal valorAproxTributoMunicipal) {
		this.valorAproxTributoMunicipal = valorAproxTributoMunicipal;
	}

	/**
	 * This value is required and limited to 8 characters.
	 */
	@Column(nullable = false, length = 8)
	public String getNumeroCupomSat(){
		return numeroCupomSat;
	}

	public void setNumeroCupomSat(String numeroCupomSat){
		this.numeroCupomSat = numeroCupomSat;
	}

}
