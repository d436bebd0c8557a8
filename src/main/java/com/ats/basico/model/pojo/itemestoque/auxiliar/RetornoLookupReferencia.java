/*
 * Returns one lookup hit: the item's code and description, the matched reference, its
 * TipoReferenciaItemEstoque, and whether the item is on promotion.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;

/**
 * Item achado no lookup por código ou referência.
 */
public class RetornoLookupReferencia {

	private String codigo;
	private String descricao;
	private String referencia;
	private TipoReferenciaItemEstoque tipo;
	private boolean emPromocao;

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getReferencia() {
		return referencia;
	}

	public TipoReferenciaItemEstoque getTipo() {
		return tipo;
	}

	public boolean isEmPromocao() {
		return emPromocao;
	}

	/**
	 * The only constructor, and the class has no setters, so every value is fixed when the result
	 * is built. emPromocao is a primitive and cannot be null.
	 */
	public RetornoLookupReferencia(String codigo, String descricao, String referencia, TipoReferenciaItemEstoque tipo, boolean emPromocao) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.referencia = referencia;
		this.tipo = tipo;
		this.emPromocao = emPromocao;
	}
}
