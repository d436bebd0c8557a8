/*
 * ItemKit is one line of a kit: it points to the Kit it belongs to and the component Item, with a
 * quantity, a fixed-quantity flag, a unit and an optional grade link. It is audited by Envers and
 * indexed. Item and unit are required by their not-null join columns, and the kit is read through
 * the kit_id column.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

@Entity
@Audited
@Indexed
public class ItemKit extends PersistentImpl {
	private static final long serialVersionUID = -1666393441571020558L;

	private RelacionamentoGrade grade;
	
	private Item item;
	private BigDecimal qtde;
	private Boolean qtdeFixa;
	private Unidade unidade;

	private Kit kit;

	@ManyToOne(fetch=FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Item getItem() {
		return item;
	}

	public void setItem(final Item item) {
		this.item = item;
	}

	/**
	 * Five digits with two decimals, so the largest storable quantity is 999.99.
	 */
	@Column(precision=5, scale=2)
	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(final BigDecimal qtde) {
		this.qtde = qtde;
	}

	/**
	 * A Boolean wrapper, so the flag can also be null.
	 */
	public Boolean getQtdeFixa() {
		return qtdeFixa;
	}

	public void setQtdeFixa(final Boolean qtdeFixa) {
		this.qtdeFixa = qtdeFixa;
	}

	/**
	 * Left out of JAXB XML output; loaded eagerly and recorded in history without auditing the
	 * unit itself.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@JoinColumn(nullable=false)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(final Unidade unidade) {
		this.unidade = unidade;
	}

	public void setKit(Kit kit) {
		this.kit = kit;
	}

	@XmlTransient
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="kit_id")
	public Kit getKit() {
		return kit;
	}
}
