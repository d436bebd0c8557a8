/*
 * Holds product rows and part rows for a partial divergence report. Both lists use
 * ItemRelatorioDivergenciaAcertoInventario, so products and parts share one row type. The empty
 * constructor leaves both lists null, and the other constructor keeps the given lists by
 * reference.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.List;

public class DadosRelatorioDivergenciaParcialAcertoInventario {

	private List<ItemRelatorioDivergenciaAcertoInventario> produtos;
	private List<ItemRelatorioDivergenciaAcertoInventario> partes;

	public DadosRelatorioDivergenciaParcialAcertoInventario() {
	}

	public DadosRelatorioDivergenciaParcialAcertoInventario(List<ItemRelatorioDivergenciaAcertoInventario> produtos,
			List<ItemRelatorioDivergenciaAcertoInventario> partes) {
		this.produtos = produtos;
		this.partes = partes;
	}

	public List<ItemRelatorioDivergenciaAcertoInventario> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<ItemRelatorioDivergenciaAcertoInventario> produtos) {
		this.produtos = produtos;
	}

	public List<ItemRelatorioDivergenciaAcertoInventario> getPartes() {
		return partes;
	}

	public void setPartes(List<ItemRelatorioDivergenciaAcertoInventario> partes) {
		this.partes = partes;
	}

}
