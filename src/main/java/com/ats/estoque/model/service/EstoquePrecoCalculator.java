package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;

import java.util.Date;
import java.util.Map;

/**
 *
 * Cálculo de preços (de custo e médio) para uma combinação de produto,
 * grade e filial a partir dos movimentos de estoque.
 */
public interface EstoquePrecoCalculator {

	/**
	 * Price kinds: current average and cost, last purchase, and cost and average on a given day.
	 */
	enum PrecoCalculado {
		MEDIO_ATUAL, CUSTO_ATUAL, ULTIMA_COMPRA, CUSTO_DIA, MEDIO_DIA
	}

	public Double getPreco(PrecoCalculado tipoPreco, Long idProduto, Long idGrade, Long idFilial, Date data);

	/**
	 * Batch form of getPreco, returning one price per key for the chosen kind.
	 */
	public Map<ChaveProdutoGradeFilialData, Double> getPrecos( PrecoCalculado tipoPreco,
			final Iterable<ChaveProdutoGradeFilialData> chaves);

}
