package com.ats.framework.model.dao.search;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;

import java.util.List;

/**
 * Busca em uma ou mais classes.
 */
public interface MultiSearchDAO<T extends Object> {
    
    /**
     * Faz a busca dos t com base no filtro.
     * 
     * @param filtro filtro
     * @param classes classes a serem consultadas
     * @return t que condizem com o filtro
     */
    Paginator<T> busca(SearchFilter filtro, Class<?>... classes);
    
    /**
     * Faz a busca dos t com base no filtro.
     * 
     * @param <D> tipo.
     * @param filtro filtro
     * @param funcao função que obtém os objetos a partir dos ids
     * @param classes classes a serem consultadas
     * @return t que condizem com o filtro
     */
    <D extends Identifiable<Long>> Paginator<D> busca(SearchFilter filtro, Function<List<Long>, List<D>> funcao,
            Class<?>... classes);
    
    /**
     * Faz a busca dos t com base no filtro.
     * 
     * @param <D> tipo.
     * @param filtro filtro
     * @param funcao função que obtém os objetos a partir dos ids
     * @param funcaoIds função que obtém um array de long a partir dos ids
     * @param classes classes a serem consultadas
     * @return t que condizem com o filtro
     */
    <D extends Identifiable<Long>> Paginator<D> busca(SearchFilter filtro, Function<List<Long>, List<D>> funcao,
            Function<List<Long>, long[]> funcaoIds, Class<?>... classes);
    
}
