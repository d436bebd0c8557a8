/*
 * Pairs two lists of divergences from an inventory adjustment: ItemDivergenteAcertoInventario
 * entries and ParteProdutoDivergenteAcertoInventario entries. The two-argument constructor stores
 * both lists as given. The no-argument constructor leaves both null, so the getters return null
 * until the setters are called.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.List;

public class DadosDivergenteParteProdutoAcertoInventario {

	private List<ItemDivergenteAcertoInventario> itensDivergentes;
	private List<ParteProdutoDivergenteAcertoInventario> partesDivergentes;

	public DadosDivergenteParteProdutoAcertoInventario(List<ItemDivergenteAcertoInventario> itensDivergentes,
			List<ParteProdutoDivergenteAcertoInventario> partesDivergentes) {
		this.itensDivergentes = itensDivergentes;
		this.partesDivergentes = partesDivergentes;
	}

	public DadosDivergenteParteProdutoAcertoInventario() {

	}

	public List<ItemDivergenteAcertoInventario> getItensDivergentes() {
		return itensDivergentes;
	}

	public void setItensDivergentes(List<ItemDivergenteAcertoInventario> itensDivergentes) {
		this.itensDivergentes = itensDivergentes;
	}

	public List<ParteProdutoDivergenteAcertoInventario> getPartesDivergentes() {
		return partesDivergentes;
	}

	public void setPartesDivergentes(List<ParteProdutoDivergenteAcertoInventario> partesDivergentes) {
		this.partesDivergentes = partesDivergentes;
	}

}
