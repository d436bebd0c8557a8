/*
 * Persists a numeric range from faixaInicial to faixaFinal with an active flag, and indexes all
 * three values in Hibernate Search so ranges can be found through the index as well as through the
 * database.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class FaixaValorVerba extends PersistentImpl {

	private Double faixaInicial;
	private Double faixaFinal;
	private Boolean ativo;

	/**
	 * Indexed untokenized, so true and false are each stored as a single exact term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * The numeric bridge stores the value as an indexed number so range queries compare by value;
	 * the column may not be null.
	 */
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(length = 18, precision = 2, nullable = false)
	public Double getFaixaInicial() {
		return faixaInicial;
	}

	public void setFaixaInicial(Double faixaInicial) {
		this.faixaInicial = faixaInicial;
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(length = 18, precision = 2, nullable = false)
	public Double getFaixaFinal() {
		return faixaFinal;
	}

	public void setFaixaFinal(Double faixaFinal) {
		this.faixaFinal = faixaFinal;
	}

}
