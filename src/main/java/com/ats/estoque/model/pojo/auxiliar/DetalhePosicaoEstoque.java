/*
 * Extends MestrePosicaoEstoque with detail values for a stock position: item identifiers, unit,
 * serial flag, unit price, quantity, total and a map of per-filial details keyed by text. It
 * computes nothing; every value is whatever the filler set.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;


import com.ats.basico.model.pojo.itemestoque.auxiliar.DetalheEstoqueMultiplasFiliais;
import java.util.Map;

import java.io.Serializable;

public class DetalhePosicaoEstoque extends MestrePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys are plain strings, so a lookup must use exactly the text used when the map was filled.
	 * The getter and setter pass the same map object back and forth.
	 */
	private Map<String, DetalheEstoqueMultiplasFiliais> estoqueFilial;
	private Double precoUnitario;
	private Double quantidade;

	public Map<String, DetalheEstoqueMultiplasFiliais> getEstoqueFilial() {
		return estoqueFilial;
	}

	public void setEstoqueFilial(Map<String, DetalheEstoqueMultiplasFiliais> estoqueFilial) {
		this.estoqueFilial = estoqueFilial;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	private Double precoTotal;

	public Double getPrecoTotal() {
		return precoTotal;
	}

	/**
	 * Not derived: after setting precoUnitario to 2.5 and quantidade to 4, precoTotal keeps
	 * whatever was last set rather than 10.
	 */
	public void setPrecoTotal(Double precoTotal) {
		this.precoTotal = precoTotal;
	}

	private String codigo;
	/**
	 * Kept as a plain value; this class is not an entity, so JPA does not manage this id.
	 */
	private Long id;
	private String referencia;
	private String referenciaFabricante;
	private Unidade unidade;
	private Boolean usaSerial;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Boolean getUsaSerial() {
		return usaSerial;
	}

	public void setUsaSerial(Boolean usaSerial) {
		this.usaSerial = usaSerial;
	}
}
