/*
 * Audited entity that keeps an item's quantity, price, total, CST/CSOSN, Cest and seven embedded
 * tax groups in its own table. Each tax getter creates an empty group on first access, so callers
 * can write into getIpi() or getSt() without a null check. AttributeOverrides rename every
 * embedded column so that groups sharing a type or property names map to separate columns.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Model com os dados originais do Item do Pedido
 * 
 *
 */
@Entity
@Audited
public class DadoOriginalItemNota extends PersistentImpl {
	
	private static final long serialVersionUID = 7970724811252799216L;
	
	private BigDecimal quantidade;
	private BigDecimal preco;
	private BigDecimal totalItem;
	
	private CST cst;
	private CSOSN csosn;
	
	/**
	 * All seven tax groups live as columns of this entity's table, not as separate tables.
	 */
	private IssItem iss;
	private IpiItem ipi;
	private IcmsItem icm;
	private STItem st;
	private STItem stForaNF;
	private PisItem pis;
	private CofinsItem cofins;
	
	private Cest cest;
	
	/**
	 * Precision 15 with scale 4 leaves 11 integer digits, so the largest quantity is
	 * 99999999999.9999.
	 */
	@Column(scale=4, precision=15)
	public BigDecimal getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * Precision 12 with scale 4 leaves 8 integer digits: 12345678.1234 fits, but 123456789 does
	 * not.
	 */
	@Column(scale=4, precision=12)
	public BigDecimal getPreco() {
		return preco;
	}
	
	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
	
	/**
	 * Two decimal places with up to 13 integer digits.
	 */
	@Column(scale=2, precision=15)
	public BigDecimal getTotalItem() {
		return totalItem;
	}
	
	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}
	
	/**
	 * CST and CSOSN load eagerly with the row, unlike cest, which is lazy.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public CST getCst() {
		return cst;
	}
	
	public void setCst(CST cst) {
		this.cst = cst;
	}
	
	@ManyToOne(fetch=FetchType.EAGER)
	public CSOSN getCsosn() {
		return csosn;
	}
	
	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}
	
	// com override
	@Embedded
	@AttributeOverrides( {
		// The same property names (basePerc, baseValor, aliquota, valor) occur in every tax group,
		// so each group renames them. For example, basePerc here becomes baseIss. Without the
		// overrides the groups would collide on the same columns. Precision 5 with scale 2 caps
		// percentages at 999.99.
		@AttributeOverride(name="basePerc", column=@Column(name="baseIss", precision=5, scale=2, nullable=false)),
		@AttributeOverride(name="baseValor", column=@Column(name="baseValorIss", precision=15, scale=2, nullable=false)),
		@AttributeOverride(name="aliquota", column=@Column(name="aliquotaIss", precision=5, scale=2, nullable=false)),
		@AttributeOverride(name="valor", column=@Column(name="valorIss", precision=15, scale=2, nullable=false))
	} )
	public IssItem getIss() {
		// Creates and keeps an empty IssItem when the field is null, for example on a new
		// instance, so this getter never returns null.
		if(iss == null){
			iss = new IssItem();
		}
		return iss;
	}
	
	public void setIss(IssItem iss) {
		this.iss = iss;
	}
	
	// com overrides
	@Embedded
	@AttributeOverrides({
		// Same renaming as ISS, plus cst, which becomes the 6-character cstIpi column.
		@AttributeOverride(name="basePerc", column=@Column(name="baseIpi", precision=5, scale=2, nullable=false)),
		@AttributeOverride(name="baseValor", column=@Column(name="baseValorIpi", precision=15, scale=2, nullable=false)),
		@AttributeOverride(name="aliquota", column=@Column(name="aliquotaIpi", precision=5, scale=2, nullable=false)),
		@AttributeOverride(name="cst", column=@Column(name="cstIpi", length=6, nullable=false)),
		@AttributeOverride(name="valor", column=@Column(name="valorIpi", precision=15, scale=2, nullable=false))
	} )
	public IpiItem getIpi() {
		// Same lazy creation as getIss.
		if(ipi == null){
			ipi = new IpiItem();
		}
		return ipi;
	}
	
	public void setIpi(IpiItem ipi) {
		this.ipi = ipi;
	}
	
	// com overrides
	@Embedded
	@AttributeOverrides( {
		// The ICMS group maps to the Icm-suffixed columns, for example aliquota to aliquotaIcm.
		@AttributeOverride(name="basePerc", column=@Column(name="baseIcm", precision=5, scale=2, nullable=false)),
		@AttributeOverride(name="baseValor", column=@Column(name="baseValorIcm", precision=15, scale=2, nullable=false)),
		@AttributeOverride(name="aliquota", column=@Column(name="aliquotaIcm", precision=5, scale=2, nullable=false)),
		@AttributeOverride(name="valor", column=@Column(name="valorIcm", precision=15, scale=2, nullable=false))
	} )
	public IcmsItem getIcm() {
		if(icm == null){
			icm = new IcmsItem();
		}
		return icm;
	}
	
	public void setIcm(IcmsItem icm) {
		this.icm = icm;
	}
	
	// com overrides
	@Embedded
	@AttributeOverrides( {
		// st and stForaNF are both STItem, so their override sets must differ: aliquota goes to
		// aliquotaST here and to aliquotaStForaNF below. antecipacao is the only column in these
		// groups left nullable.
		@AttributeOverride( name = "basePerc", column = @Column(name="baseST", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "baseValor", column = @Column(name="baseValorST", precision=15, scale=2, nullable=false)),
		@AttributeOverride( name = "aliquota", column = @Column(name="aliquotaST", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "mva", column = @Column(name="mvaST", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "antecipacao", column = @Column(name="antecipacaoST", length=6)),
		@AttributeOverride( name = "valor", column = @Column(name="valorST", precision=15, scale=2, nullable=false))
	} )
	public STItem getSt() {
		// Same lazy creation as getIss.
		if(st == null){
			st = new STItem();
		}
		return st;
	}
	
	public void setSt(STItem st) {
		this.st = st;
	}
	
	// com overrides
	@Embedded
	@AttributeOverrides( {
		// Second STItem group; its columns end in StForaNF, and mva maps to mvaSTForaNF.
		@AttributeOverride( name = "basePerc", column = @Column(name="baseStForaNF", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "baseValor", column = @Column(name="baseValorStForaNF", precision=15, scale=2, nullable=false)),
		@AttributeOverride( name = "aliquota", column = @Column(name="aliquotaStForaNF", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "mva", column = @Column(name="mvaSTForaNF", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "antecipacao", column = @Column(name="antecipacaoStForaNF", length=6)),
		@AttributeOverride( name = "valor", column = @Column(name="valorStForaNF", precision=15, scale=2, nullable=false))
	} )
	public STItem getStForaNF() {
		// Same lazy creation as getIss.
		if(stForaNF == null){
			stForaNF = new STItem();
		}
		return stForaNF;
	}
	
	public void setStForaNF(STItem stForaNF) {
		this.stForaNF = stForaNF;
	}
	
	// com overrides
	@Embedded
	@AttributeOverrides( {
		// The PIS and COFINS groups also map cst and st, to cstPIS and stPIS here and to cstCOFINS
		// and stCOFINS below. These overrides replace the default column names declared on
		// CofinsItem.
		@AttributeOverride( name = "basePerc", column = @Column(name="basePIS", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "baseValor", column = @Column(name="baseValorPIS", precision=15, scale=2, nullable=false)),
		@AttributeOverride( name = "aliquota", column = @Column(name="aliquotaPIS", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "cst", column = @Column(name="cstPIS", length=6, nullable=false)),
		@AttributeOverride( name = "st", column = @Column(name="stPIS", nullable=false)),
		@AttributeOverride( name = "valor", column = @Column(name="valorPIS", precision=15, scale=2, nullable=false))
	} )
	public PisItem getPis() {
		// Same lazy creation as getIss.
		if(pis == null){
			pis = new PisItem();
		}
		return pis;
	}
	
	public void setPis(PisItem pis) {
		this.pis = pis;
	}
	
	// com overrides
	@Embedded
	@AttributeOverrides( {
		@AttributeOverride( name = "basePerc", column = @Column(name="baseCOFINS", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "baseValor", column = @Column(name="baseValorCOFINS", precision=15, scale=2, nullable=false)),
		@AttributeOverride( name = "aliquota", column = @Column(name="aliquotaCOFINS", precision=5, scale=2, nullable=false)),
		@AttributeOverride( name = "cst", column = @Column(name="cstCOFINS", length=6, nullable=false)),
		@AttributeOverride( name = "st", column = @Column(name="stCOFINS", nullable=false)),
		@AttributeOverride( name = "valor", column = @Column(name="valorCOFINS", precision=15, scale=2, nullable=false))
	} )
	public CofinsItem getCofins() {
		// Same lazy creation as getIss.
		if(cofins == null){
			cofins = new CofinsItem();
		}
		return cofins;
	}
	
	public void setCofins(CofinsItem cofins) {
		this.cofins = cofins;
	}
	
	/**
	 * Lazy, so the Cest row is fetched only on first access, which needs an open Hibernate
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cest getCest() {
		return cest;
	}
	
	public void setCest(Cest cest) {
		this.cest = cest;
	}

}
