package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Generic over SerieEmEstoqueAuxiliar, so the listing below returns this DAO's own Pojo type.
 */
public interface SerieEmEstoqueDAO<Pojo extends SerieEmEstoqueAuxiliar> extends DAO<Pojo, Long> {
        /**
         * Retorna a listagem inicial para exibição na tela de consulta. Posteriormente utiliza-se a busca por filtro.
         */
        public List<Pojo> listaDadosSeriesEmEstoque(EstoqueSeriaisFilter filtro);

}
