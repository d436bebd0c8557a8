package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

/**
 *
 * Padrão da interface de acesso a dados com objetos que necessitam buscar paginado com
 * ordenação.<br>
 * Proposta para uso da classe {@link Paginator}
 *
 */
public interface BuscaPaginadaDAO<T>
{

    /**
     * Traz as chaves do resultado, para serem paginadas na memória, junto com o total de
     * registros do resultado.
     *
     * @param filter a implementação do filtro de pesquisa {@link SearchFilter}
     * @param primeiro primeiro registro da página.
     * @param quantidade quantidade de registros da página.
     * @return Um objeto Paginator com os ids e o total de resultados da consulta.
     */
    public Paginator<T> buscaDadosOrdenadosParaPaginacao(SearchFilter filter, int primeiro,
            int quantidade);
}
