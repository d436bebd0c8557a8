/*
 * Persistent wrapper that adds only a single GraficoVendasPorHoras reference, set and read through
 * one accessor pair, to PersistentImpl.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * The Class RelatorioFaturamentoGraficos.
 */
public class RelatorioFaturamentoGraficos extends PersistentImpl {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7472568158971213437L;
	
	/**
	 * Null until setVendasPorHoras is called.
	 */
	private GraficoVendasPorHoras vendasPorHoras;

	public void setVendasPorHoras(GraficoVendasPorHoras vendasPorHoras) {
		this.vendasPorHoras = vendasPorHoras;
	}

	public GraficoVendasPorHoras getVendasPorHoras() {
		return vendasPorHoras;
	}
	
}
