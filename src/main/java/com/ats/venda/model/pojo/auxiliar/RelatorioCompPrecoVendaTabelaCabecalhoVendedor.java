/*
 * Ties a Vendedor to a collection of per-order RelatorioCompPrecoVendaTabelaAux rows and a totals
 * holder for them. It only stores and returns references, so keeping the rows, the seller and the
 * totals consistent is the caller's job.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Vendedor;

import java.util.Collection;

public class RelatorioCompPrecoVendaTabelaCabecalhoVendedor {
	private Vendedor vendedor;
	/**
	 * Holds the caller's collection reference rather than a copy, and stays null until the setter
	 * runs.
	 */
	private Collection<RelatorioCompPrecoVendaTabelaAux> relatorioCompPrecoVendaTabelaAux;
	private RelatorioCompVendaTabelaTotalizadorAux totalizadorVendedor;
	
	public Vendedor getVendedor() {
		return vendedor;
	}
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	public Collection<RelatorioCompPrecoVendaTabelaAux> getRelatorioCompPrecoVendaTabelaAux() {
		return relatorioCompPrecoVendaTabelaAux;
	}
	public void setRelatorioCompPrecoVendaTabelaAux(
			Collection<RelatorioCompPrecoVendaTabelaAux> relatorioCompPrecoVendaTabelaAux) {
		this.relatorioCompPrecoVendaTabelaAux = relatorioCompPrecoVendaTabelaAux;
	}
	public RelatorioCompVendaTabelaTotalizadorAux getTotalizadorVendedor() {
		return totalizadorVendedor;
	}
	public void setTotalizadorVendedor(RelatorioCompVendaTabelaTotalizadorAux totalizadorVendedor) {
		this.totalizadorVendedor = totalizadorVendedor;
	}
	
}
