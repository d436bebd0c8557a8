/*
 * Holds a total for one SubGrupo and a map of amounts keyed by String; the map is created on first
 * read, so callers can add entries at once.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ConsultaProdutividadeIndividualDetalhe {

	private SubGrupo subGrupo;
	private BigDecimal totalGeral;
	private Map<String, BigDecimal> vendedorValor;

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	/**
	 * Set on its own; nothing here sums the map into it.
	 */
	public BigDecimal getTotalGeral() {
		return totalGeral;
	}

	public void setTotalGeral(BigDecimal totalGeral) {
		this.totalGeral = totalGeral;
	}

	/**
	 * After setVendedorValor(null), the next read installs a fresh empty HashMap.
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
