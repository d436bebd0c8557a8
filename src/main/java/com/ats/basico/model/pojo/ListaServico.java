/*
 * Maps a service-list entry as a JPA entity that Envers audits and Hibernate Search indexes. Each
 * row ties a required item code and description to a required Cnae and Cidade, plus an optional
 * ISS. The class-level ListaServicoFieldBridge contributes index fields computed over the whole
 * entity. Mapping annotations sit on the getters, so Hibernate reads and writes state through
 * these accessors.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.dao.search.ListaServicoFieldBridge;
import com.ats.basico.model.pojo.imposto.ISS;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.ClassBridge;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@ClassBridge(impl=ListaServicoFieldBridge.class)
@Entity
public class ListaServico extends PersistentImpl{

	private static final long serialVersionUID = 1397556168327752969L;
	
	private String itemListaServico;
	private String descricao;
	private Boolean ativo;
	private Cnae cnae;
	private Cidade cidade;
	private ISS iss;
				
	public ListaServico() {
		super();
	}

	/**
	 * Required and at most 10 characters; it is indexed through StringFieldBridge instead of the
	 * default string bridge.
	 */
	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(nullable=false, length=10)
	public String getItemListaServico() {
		return itemListaServico;
	}

	public void setItemListaServico(String itemListaServico) {
		this.itemListaServico = itemListaServico;
	}

	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(nullable=false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Indexed untokenized, so queries match the flag value exactly.
	 */
	@Field(index=Index.UN_TOKENIZED)
	@Column(nullable=false)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@ManyToOne
	@IndexedEmbedded
	@JoinColumn(nullable=false)
	public Cnae getCnae() {
		return cnae;
	}

	public void setCnae(Cnae cnae) {
		this.cnae = cnae;
	}

	/**
	 * Envers records only the Cidade id in revisions, so an old revision shows the city as it is
	 * now.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne
	@IndexedEmbedded
	@JoinColumn(nullable=false)
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
	
	public void setIss(ISS iss) {
		this.iss = iss;
	}
	
	/**
	 * Carries no relationship annotation here, so how iss is stored depends on how ISS itself is
	 * mapped; its indexed fields are embedded in this entity's document.
	 */
	@IndexedEmbedded
	public ISS getIss() {
		return iss;
	}

}
