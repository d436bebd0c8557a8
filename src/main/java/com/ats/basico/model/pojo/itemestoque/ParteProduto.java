/*
 * Product part stored as a JPA entity, indexed for Hibernate Search and versioned by Envers. A
 * part has a required unique code, a required description, an optional barcode and an active flag,
 * and the code and flag are indexed as whole values.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class ParteProduto extends PersistentImpl {

	private Boolean ativo;
	private String codigo;
	private String codigoBarras;
	private String descricaoPartes;

	/**
	 * Required, unique across all rows and at most 10 characters long; being untokenized, a search
	 * must match the full code.
	 */
	@Field( index = Index.UN_TOKENIZED )
	@Column( nullable = false, unique = true, length = 10 )
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo( String codigo ) {
		this.codigo = codigo;
	}

	/**
	 * The barcode and description are both indexed through StringFieldBridge, but only the
	 * description column is required.
	 */
	@Field( bridge = @FieldBridge( impl = StringFieldBridge.class ) )
	@Column
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras( String codigoBarras ) {
		this.codigoBarras = codigoBarras;
	}

	@Field( bridge = @FieldBridge( impl = StringFieldBridge.class ) )
	@Column( nullable = false )
	public String getDescricaoPartes() {
		return descricaoPartes;
	}

	public void setDescricaoPartes( String descricaoPartes ) {
		this.descricaoPartes = descricaoPartes;
	}

	/**
	 * Boolean wrapper, so the flag can be null as well as true or false.
	 */
	@Field( index = Index.UN_TOKENIZED )
	@Column
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo( Boolean ativo ) {
		this.ativo = ativo;
	}

}
