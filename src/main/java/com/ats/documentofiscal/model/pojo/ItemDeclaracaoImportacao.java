/*
 * Persists one line of an import declaration: a required three-character number, an optional
 * manufacturer, embedded II and IOF groups, four currency amounts, and links to the parent
 * DeclaracaoImportacao and to one ItemNota. Mapping annotations sit on the getters, so JPA reads
 * and writes through them. The lazily created embeddeds and the currency-filtered getters
 * therefore shape what is saved, not only what callers see. Envers audits the entity, but records
 * the manufacturer only as a reference.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Item da Declaracao de Importacao - Esta entidade representa os dados de cada um dos itens de uma DI
 * 
 */
@Audited
@Entity
public class ItemDeclaracaoImportacao extends PersistentImpl {

	private static final long serialVersionUID = -2064349457790634758L;
	
	private String numero;
	private Fabricante fabricante;
	private IiItem ii;
	private IofItem iof;
	private BigDecimal baseCalcPisCofins;
	private BigDecimal despesasAduaneiras;
	private BigDecimal siscomex;
	private BigDecimal frete;
	private ItemNota itemNota;
	private DeclaracaoImportacao declaracaoImportacao;

	/**
	 * The setter does no length check, so the three-character limit is enforced only by the
	 * column.
	 */
	@Column(nullable = false, length = 3)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * With NOT_AUDITED, Envers keeps only the foreign key in revision rows and resolves it to the
	 * current Fabricante when reading history. EAGER loads the manufacturer with every item.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.EAGER)
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	@Embedded
	@AttributeOverrides({
	  @AttributeOverride(name="base", column=@Column(name="baseIi", precision = 12, scale = 2, nullable = false)),
	  @AttributeOverride(name="valor", column=@Column(name="valorIi", precision = 12, scale = 2, nullable = false))
	})
	public IiItem getIi() {
		// The getter creates the embeddable on first read, so it never returns null and callers
		// can fill fields without a check. A null passed to setIi is replaced on the next read,
		// including the read JPA makes when saving.
		if (ii == null) {
			ii = new IiItem();
		}
		return ii;
	}

	public void setIi(IiItem ii) {
		this.ii = ii;
	}

	@Embedded
	@AttributeOverrides({
	  // baseIof uses the same precision 12, scale 2 as valorIof.
	  @AttributeOverride(name="base", column=@Column(name="baseIof", precision = 12, scale = 2, nullable = false)),
	  @AttributeOverride(name="valor", column=@Column(name="valorIof", precision = 12, scale = 2, nullable = false))
	})
	public IofItem getIof() {
		// Same creation on read as getIi. The IOF columns are named apart from the II ones so both
		// groups fit in one row.
		if (iof == null) {
			iof = new IofItem();
		}
		return iof;
	}

	public void setIof(IofItem iof) {
		this.iof = iof;
	}

	@Column(precision = 12, scale = 2)
	public BigDecimal getBaseCalcPisCofins() {
		// Returns BigDecimalUtil.currency of the stored field, not the field itself. Under
		// property access, that filtered value is also what is written, while the setter keeps the
		// raw value until then. The other three amount getters follow the same rule.
		return BigDecimalUtil.currency(baseCalcPisCofins);
	}

	public void setBaseCalcPisCofins(BigDecimal baseCalcPisCofins) {
		this.baseCalcPisCofins = baseCalcPisCofins;
	}

	@Column(precision = 12, scale = 2)
	public BigDecimal getDespesasAduaneiras() {
		return BigDecimalUtil.currency(despesasAduaneiras);
	}

	public void setDespesasAduaneiras(BigDecimal despesasAduaneiras) {
		this.despesasAduaneiras = despesasAduaneiras;
	}

	@Column(precision = 12, scale = 2)
	public BigDecimal getSiscomex() {
		return BigDecimalUtil.currency(siscomex);
	}

	public void setSiscomex(BigDecimal siscomex) {
		this.siscomex = siscomex;
	}
	
	@Column(precision = 12, scale = 2)
	public BigDecimal getFrete() {
		return BigDecimalUtil.currency(frete);
	}

	public void setFrete(BigDecimal frete) {
		this.frete = frete;
	}
	
	/**
	 * This entity owns the one-to-one, so the itemNota_id column is in this table. LAZY defers
	 * loading the item until first access.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "itemNota_id")
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}
	
	/**
	 * Loaded EAGER with each line. XmlTransient leaves the parent declaration out of an item's XML
	 * form.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "declaracaoImportacao_id")
	public DeclaracaoImportacao getDeclaracaoImportacao() {
		return declaracaoImportacao;
	}

	public void setDeclaracaoImportacao(DeclaracaoImportacao declaracaoImportacao) {
		this.declaracaoImportacao = declaracaoImportacao;
	}
	
}
