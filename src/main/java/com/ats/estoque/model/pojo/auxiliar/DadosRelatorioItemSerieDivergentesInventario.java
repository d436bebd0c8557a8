/*
 * Wraps a collection of ItensSeriesDivergentesInventarioAux given to the only constructor. The
 * field has package access, and the getter returns that same collection.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Collection;

public class DadosRelatorioItemSerieDivergentesInventario {

	Collection<ItensSeriesDivergentesInventarioAux> dados;

	public DadosRelatorioItemSerieDivergentesInventario(Collection<ItensSeriesDivergentesInventarioAux> dados) {
		this.dados = dados;
	}

	public Collection<ItensSeriesDivergentesInventarioAux> getDados() {
		return dados;
	}

	public void setDados(Collection<ItensSeriesDivergentesInventarioAux> dados) {
		this.dados = dados;
	}
	
}
