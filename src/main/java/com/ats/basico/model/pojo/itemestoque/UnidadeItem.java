/*
 * Links an Item to a Unidade with a conversion factor, an EntradaSaida value and an optional
 * reference code, as an audited JPA entity. The mapping annotations sit on the getters, so
 * Hibernate uses property access and reads and writes the fields through these accessors, and any
 * logic added to them runs on every load and flush.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class UnidadeItem extends PersistentImpl {

	private static final long serialVersionUID = -7483933190951849308L;

	private Unidade unidade;
	private Double fatorConversao;
	private EntradaSaida entradaSaida;
	private Item item;
	private String referencia;

	/**
	 * Envers audits this link but not the Unidade itself. The relation is loaded eagerly with each
	 * UnidadeItem and embedded in the search index.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@IndexedEmbedded
	@DescricaoPropriedade("Unidade")
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(final Unidade unidade) {
		this.unidade = unidade;
	}

	@DescricaoPropriedade("Fator de conversão")
	@NotNull
	@Column(length = 3, precision = 6)
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(final Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	/**
	 * Stored by ordinal, so reordering or inserting constants in EntradaSaida changes the meaning
	 * of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public EntradaSaida getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(final EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	/**
	 * Lazy, and left out of JAXB binding, so marshalling this object does not follow the link back
	 * to the Item.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(final Item item) {
		this.item = item;
	}

	public void setReferencia(final String referencia) {
		this.referencia = referencia;
	}

	/**
	 * Indexed for full-text search through StringFieldBridge, and the column holds at most 25
	 * characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 25)
	public String getReferencia() {
		return referencia;
	}
}
