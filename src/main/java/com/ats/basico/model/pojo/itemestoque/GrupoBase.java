/*
 * Shared superclass whose stock-day limits and tax link become columns of each entity that extends
 * it, not a table of its own. Grupo builds on it, and any subclass inherits the Hibernate Search
 * indexing of these three properties.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;

import javax.persistence.Basic;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Parameter;

@MappedSuperclass
public abstract class GrupoBase extends CadastroBase {

	private Integer diasEstoqueMaximo;
	private Integer diasEstoqueMinimo;
	private ImpostoProduto imposto;
	
	/**
	 * Indexed untokenized, so searches compare the whole number; both day limits are optional and
	 * nothing here checks that the minimum stays below the maximum.
	 */
	@Basic
	@Field(index = Index.UN_TOKENIZED)	
	public Integer getDiasEstoqueMaximo() {
		return diasEstoqueMaximo;
	}
	
	public void setDiasEstoqueMaximo(Integer diasEstoqueMaximo) {
		this.diasEstoqueMaximo = diasEstoqueMaximo;
	}

	@Basic
	@Field(index = Index.UN_TOKENIZED)
	public Integer getDiasEstoqueMinimo() {
		return diasEstoqueMinimo;
	}

	public void setDiasEstoqueMinimo(Integer diasEstoqueMinimo) {
		this.diasEstoqueMinimo = diasEstoqueMinimo;
	}

	/**
	 * Loaded lazily, so reading it outside an open session can fail; it is indexed through
	 * EmbeddedFieldBridge with the parameter fields set to descricao.
	 */
	@Field(bridge=@FieldBridge(impl=EmbeddedFieldBridge.class, params=@Parameter(name="fields", value="descricao")))
	@ManyToOne(fetch = FetchType.LAZY)
	public ImpostoProduto getImposto() {
		return imposto;
	}

	public void setImposto(ImpostoProduto imposto) {
		this.imposto = imposto;
	}
}
