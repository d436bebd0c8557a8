/*
 * Keeps a map of filter values next to a list of ConsultaPosicaoEstoqueAux rows. Callers set and
 * read both, and nothing here keeps the two in step.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.util.List;
import java.util.Map;

public class CachePosicaoEstoque {
	private Map<String, Object> ultimosFiltros;
	private List<ConsultaPosicaoEstoqueAux> itens;

	public Map<String, Object> getUltimosFiltros() {
		return ultimosFiltros;
	}

	public void setUltimosFiltros(Map<String, Object> ultimosFiltros) {
		this.ultimosFiltros = ultimosFiltros;
	}

	public List<ConsultaPosicaoEstoqueAux> getItens() {
		return itens;
	}

	public void setItens(List<ConsultaPosicaoEstoqueAux> itens) {
		this.itens = itens;
	}
}
