package com.ats.venda.service.consulta.curvaabc;

import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;

/**
 * Builds a ranking filter from the current settings, then applies it to the ranking of every
 * product.
 */
public interface RankingProdutoService {

    /**
     * Gera um filtro de ranking de produtos em relação aos dados atualmente configurados.
     * 
     * @return Filtro de ranking de produtos
     */
    RankingProdutoFilter criaFiltro();

    /**
     * Atualiza os rankings dos produtos com base no filtro.
     * 
     * @param filtro
     *            Dados da classificação para atualização
     */
    void atualizaRanking(RankingProdutoFilter filtro);

}
