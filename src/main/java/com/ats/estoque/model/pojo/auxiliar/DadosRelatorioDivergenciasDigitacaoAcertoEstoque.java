/*
 * Wraps a HashSet of ItensDivergentesDigitacaoAcertoEstoqueAux for a report. Because it is a set,
 * entries that are equal by that type's equals and hashCode are kept only once. The only
 * constructor requires the set.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.HashSet;

public class DadosRelatorioDivergenciasDigitacaoAcertoEstoque {

	public HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> dados;

	public DadosRelatorioDivergenciasDigitacaoAcertoEstoque(HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> dados) {
		this.dados = dados;
	}

	public HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> getDados() {
		return dados;
	}

	public void setDados(HashSet<ItensDivergentesDigitacaoAcertoEstoqueAux> dados) {
		this.dados = dados;
	}
	
}
