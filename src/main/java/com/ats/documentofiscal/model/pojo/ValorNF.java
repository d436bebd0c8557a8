/*
 * Gathers the value and tax totals of one fiscal document into a single Envers-audited entity
 * whose columns come from embedded components: one per tax, plus FreteNF, Seguro,
 * DespesaAcessoria, TotalNF and DescontoNF. Each getter creates an empty component when its field
 * is null, so callers can chain straight into a component, and JPA, reading through the annotated
 * getters, always gets an instance. Components that share the ImpostoNF base and valor properties
 * get per-tax column names through attribute overrides. The link to DocumentoFiscal is the inverse
 * side of a one-to-one owned by that document's valorNF property.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ValorNF extends PersistentImpl {

	private static final long	serialVersionUID	= -5443225295714878989L;

	/**
	 * Inverse side of the one-to-one: DocumentoFiscal's valorNF property holds the foreign key, so
	 * setting only this field does not change the stored link.
	 */
	private DocumentoFiscal		documento;

	/**
	 * Each component field starts null and is filled on its first get; a null passed to a setter
	 * is likewise replaced on the next get.
	 */
	private ValorICMS			icms;
	private ValorIPI			ipi;
	private FreteNF				frete;
	private ValorST				icmsST;
	private ValorISS			iss;
	private ValorPIS			pis;
	private ValorCOFINS			cofins;
	private ValorPisST			pisST;
	private ValorCofinsST		cofinsST;
	private ValorIRRF			irrf;
	private ValorCSLL			csll;
	private ValorINSS			inss;
	private ValorII				ii;
	private DespesaAcessoria	despesaAcessoria;
	private Seguro				seguro;
	private TotalNF				totalNF;
	private DescontoNF			desconto;

	// ========================== METODOS GET E SET

	@XmlTransient
	@OneToOne(mappedBy = "valorNF")
	public DocumentoFiscal getDocumento() {
		// Excluded from XML binding by @XmlTransient, so marshalling these values does not walk
		// back into the document.
		return this.documento;
	}

	public void setDocumento(final DocumentoFiscal documento) {
		this.documento = documento;
	}

	/**
	 * The overrides give ICMS ST its own base and valor columns; without them, this component and
	 * the other ImpostoNF components would map to the same column names in this table.
	 */
	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseST", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalST", nullable = false))})
	public ValorST getIcmsST() {
		// Hibernate loads an embedded component whose columns are all null as null; this check
		// returns an empty ValorST instead, so chained calls on the result never start from null.
		if (this.icmsST == null) {
			this.icmsST = new ValorST();
		}
		return this.icmsST;
	}

	/**
	 * Passing null here does not make getIcmsST return null; the getter builds a new empty
	 * instance.
	 */
	public void setIcmsST(final ValorST icmsST) {
		this.icmsST = icmsST;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseICMS", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalICMS", nullable = false))})
	public ValorICMS getIcms() {
		if (this.icms == null) {
			this.icms = new ValorICMS();
		}
		return this.icms;
	}

	public void setIcms(final ValorICMS icms) {
		this.icms = icms;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseIPI", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalIPI", nullable = false))})
	public ValorIPI getIpi() {
		if (this.ipi == null) {
			this.ipi = new ValorIPI();
		}
		return this.ipi;
	}

	public void setIpi(final ValorIPI ipi) {
		this.ipi = ipi;
	}

	/**
	 * No overrides: FreteNF is mapped with whatever column names it declares itself.
	 */
	@Embedded
	public FreteNF getFrete() {
		if (this.frete == null) {
			this.frete = new FreteNF();
		}
		return this.frete;
	}

	public void setFrete(final FreteNF frete) {
		this.frete = frete;
	}

	/**
	 * ValorISS already names its retido, aliquota and valorRetido columns with an ISS suffix, so
	 * only the inherited base and valor need renaming here.
	 */
	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseISS", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalISS", nullable = false))})
	public ValorISS getIss() {
		if (this.iss == null) {
			this.iss = new ValorISS();
		}
		return this.iss;
	}

	public void setIss(final ValorISS iss) {
		this.iss = iss;
	}

	/**
	 * ValorPIS sets cstPIS, aliquotaPIS and its withheld-amount column names itself, so only the
	 * inherited pair is overridden.
	 */
	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBasePIS", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalPIS", nullable = false))})
	public ValorPIS getPis() {
		if (this.pis == null) {
			this.pis = new ValorPIS();
		}
		return this.pis;
	}

	public void setPis(final ValorPIS pis) {
		this.pis = pis;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseCOFINS", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalCOFINS", nullable = false))})
	public ValorCOFINS getCofins() {
		if (this.cofins == null) {
			this.cofins = new ValorCOFINS();
		}
		return this.cofins;
	}

	public void setCofins(final ValorCOFINS cofins) {
		this.cofins = cofins;
	}

	/**
	 * PisST and CofinsST declare no fields of their own, so these overrides are their only column
	 * mapping besides what ImpostoNF declares.
	 */
	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBasePisST", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalPisST", nullable = false))})
	public ValorPisST getPisST() {
		if (this.pisST == null) {
			this.pisST = new ValorPisST();
		}
		return this.pisST;
	}

	public void setPisST(final ValorPisST pisST) {
		this.pisST = pisST;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseCofinsST", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalCofinsST", nullable = false))})
	public ValorCofinsST getCofinsST() {
		if (this.cofinsST == null) {
			this.cofinsST = new ValorCofinsST();
		}
		return this.cofinsST;
	}

	public void setCofinsST(final ValorCofinsST cofinsST) {
		this.cofinsST = cofinsST;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseIRRF", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalIRRF", nullable = false))})
	public ValorIRRF getIrrf() {
		if (this.irrf == null) {
			this.irrf = new ValorIRRF();
		}
		return this.irrf;
	}

	public void setIrrf(final ValorIRRF irrf) {
		this.irrf = irrf;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseCSLL", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalCSLL", nullable = false))})
	public ValorCSLL getCsll() {
		if (this.csll == null) {
			this.csll = new ValorCSLL();
		}
		return this.csll;
	}

	public void setCsll(final ValorCSLL csll) {
		this.csll = csll;
	}

	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "base", column = @Column(precision = 12, scale = 2, name = "valorBaseINSS", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "valorTotalINSS", nullable = false))})
	public ValorINSS getInss() {
		if (this.inss == null) {
			this.inss = new ValorINSS();
		}
		return this.inss;
	}

	public void setInss(final ValorINSS inss) {
		this.inss = inss;
	}

	/**
	 * ValorII gets no overrides; its single column is named valorII inside ValorII.
	 */
	@Embedded
	public ValorII getIi() {
		if (this.ii == null) {
			this.ii = new ValorII();
		}
		return this.ii;
	}

	public void setIi(final ValorII ii) {
		this.ii = ii;
	}

	@Embedded
	public DespesaAcessoria getDespesaAcessoria() {
		if (this.despesaAcessoria == null) {
			this.despesaAcessoria = new DespesaAcessoria();
		}
		return this.despesaAcessoria;
	}

	public void setDespesaAcessoria(final DespesaAcessoria despesasAcessorias) {
		despesaAcessoria = despesasAcessorias;
	}

	@Embedded
	public Seguro getSeguro() {
		if (this.seguro == null) {
			this.seguro = new Seguro();
		}
		return this.seguro;
	}

	public void setSeguro(final Seguro seguro) {
		this.seguro = seguro;
	}

	@Embedded
	public TotalNF getTotalNF() {
		if (this.totalNF == null) {
			this.totalNF = new TotalNF();
		}
		return this.totalNF;
	}

	public void setTotalNF(final TotalNF totalNF) {
		this.totalNF = totalNF;
	}

	/**
	 * The five DescontoNF amounts are renamed with a desconto prefix or suffix, and each column is
	 * declared not null.
	 */
	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "foraNF", column = @Column(precision = 12, scale = 2, name = "descontoForaNF", nullable = false)),
			@AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "descontoValor", nullable = false)),
			@AttributeOverride(name = "percentual", column = @Column(precision = 12, scale = 2, name = "descontoPercentual", nullable = false)),
			@AttributeOverride(name = "totalItens", column = @Column(precision = 12, scale = 2, name = "totalDescontoItens", nullable = false)),
			@AttributeOverride(name = "totalGeral", column = @Column(precision = 12, scale = 2, name = "totalDesconto", nullable = false))})
	public DescontoNF getDesconto() {
		// Same lazy creation; when no discount was set, a fresh DescontoNF is what JPA reads and
		// stores.
		if (this.desconto == null) {
			this.desconto = new DescontoNF();
		}
		return this.desconto;
	}

	public void setDesconto(final DescontoNF desconto) {
		this.desconto = desconto;
	}

}
