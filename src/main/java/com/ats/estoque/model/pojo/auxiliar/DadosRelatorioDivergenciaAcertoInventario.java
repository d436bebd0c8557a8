/*
 * Bundles the product rows and the part rows of an inventory adjustment divergence report. With
 * the empty constructor, getProdutos and getPartes return null until set. The other constructor
 * stores the caller's lists without copying them.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.List;

public class DadosRelatorioDivergenciaAcertoInventario {
	private List<ItemRelatorioAcertoInventario> produtos;
	private List<ParteProdutoRelatorioAcertoInventario> partes;

	public DadosRelatorioDivergenciaAcertoInventario() {
	}

	public DadosRelatorioDivergenciaAcertoInventario(List<ItemRelatorioAcertoInventario> produtos,
			List<ParteProdutoRelatorioAcertoInventario> partes) {
		this.produtos = produtos;
		this.partes = partes;
	}

	public List<ItemRelatorioAcertoInventario> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<ItemRelatorioAcertoInventario> produtos) {
		this.produtos = produtos;
	}

	public List<ParteProdutoRelatorioAcertoInventario> getPartes() {
		return partes;
	}

	public void setPartes(List<ParteProdutoRelatorioAcertoInventario> partes) {
		this.partes = partes;
	}
}
