/*
 * Forms the top level of a two-level result: a Grupo with its own total and String-keyed amount
 * map, plus a list of ConsultaProdutividadeIndividualDetalhe rows. The list and the map are
 * created on first read, so callers fill them through the getters. totalGeral is set separately
 * and is not derived from either collection.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Grupo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaProdutividadeIndividualMestre {

	private Grupo grupo;
	private BigDecimal totalGeral;
	private List<ConsultaProdutividadeIndividualDetalhe> detalhamento;
	private Map<String, BigDecimal> vendedorValor;

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public BigDecimal getTotalGeral() {
		return totalGeral;
	}

	public void setTotalGeral(BigDecimal totalGeral) {
		this.totalGeral = totalGeral;
	}

	/**
	 * Returns the live list, so the caller's additions are kept; after setDetalhamento(null), the
	 * next call starts a new empty ArrayList.
	 */
	public List<ConsultaProdutividadeIndividualDetalhe> getDetalhamento() {
		if (this.detalhamento == null) {
			this.detalhamento = new ArrayList<ConsultaProdutividadeIndividualDetalhe>();
		}
		return detalhamento;
	}

	public void setDetalhamento(List<ConsultaProdutividadeIndividualDetalhe> detalhamento) {
		this.detalhamento = detalhamento;
	}

	/**
	 * Uses the same lazy pattern as the list; this map is independent of the maps in the detail
	 * rows.
	 */
	public Map<String, BigDecimal> getVendedorValor() {
		if (this.vendedorValor == null) {
			this.vendedorValor = new HashMap<String, BigDecimal>();
		}
		return vendedorValor;
	}

	public void setVendedorValor(Map<String, BigDecimal> vendedorValor) {
		this.vendedorValor = vendedorValor;
	}

}
