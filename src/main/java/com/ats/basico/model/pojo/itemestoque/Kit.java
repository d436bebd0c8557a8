/*
 * Maps a sales kit as an audited, search-indexed entity that ties a parent Item to its ItemKit
 * rows, with a unit, a quantity, discount and surcharge percentages, and three flags. The kit owns
 * its ItemKit rows, which are saved and removed through the itensKit collection. The parent item
 * and the unit are referenced without Envers keeping their own history.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import java.util.Collection;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Kit de venda: um item pai que se desdobra nos itens do kit.
 */
@Indexed
@Audited
@Entity
public class Kit extends PersistentImpl {

	private static final long serialVersionUID = 1348638938192051510L;

	private Item itemPai;
	private Collection<ItemKit> itensKit;
	private Unidade unidade;
	private BigDecimal qtde;
	private BigDecimal descontoPercentual;
	private BigDecimal acrescimoPercentual;
	private Boolean fazParteItensKit;
	private Boolean kitCombo;
	private Boolean ativo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@IndexedEmbedded(depth = 1)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItemPai() {
		return itemPai;
	}

	public void setItemPai(Item itemPai) {
		this.itemPai = itemPai;
	}

	/**
	 * mappedBy puts the foreign key in ItemKit.kit, so each ItemKit must have its kit set or the
	 * link is not written. Cascade ALL with orphanRemoval deletes an ItemKit once it is removed
	 * from this collection and the kit is flushed.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "kit", cascade = CascadeType.ALL, orphanRemoval = true)
	public Collection<ItemKit> getItensKit() {
		return itensKit;
	}

	public void setItensKit(Collection<ItemKit> itensKit) {
		this.itensKit = itensKit;
	}

	/**
	 * Loaded eagerly with the kit, unlike the parent item, and nullable because no nullable =
	 * false is declared.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Precision 9 with scale 3 leaves six integer digits, so the largest storable quantity is
	 * 999999.999.
	 */
	@Column(precision = 9, scale = 3)
	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	/**
	 * Precision 5 with scale 2 caps the stored percentage at 999.99; acrescimoPercentual below has
	 * the same limit.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(BigDecimal descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getAcrescimoPercentual() {
		return acrescimoPercentual;
	}

	public void setAcrescimoPercentual(BigDecimal acrescimoPercentual) {
		this.acrescimoPercentual = acrescimoPercentual;
	}

	public Boolean getFazParteItensKit() {
		return fazParteItensKit;
	}

	public void setFazParteItensKit(Boolean fazParteItensKit) {
		this.fazParteItensKit = fazParteItensKit;
	}

	public Boolean getKitCombo() {
		return kitCombo;
	}

	public void setKitCombo(Boolean kitCombo) {
		this.kitCombo = kitCombo;
	}

	/**
	 * Indexed untokenized, so a search can filter kits by the active flag as one exact term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
