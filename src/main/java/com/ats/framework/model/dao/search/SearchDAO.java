package com.ats.framework.model.dao.search;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

/**
 * Searches objects of one type, returning matches of the filter paged.
 */
public interface SearchDAO<T extends Object> {
    
    /**
     * Faz a busca dos t com base no filtro.
     * 
     * @param filtro filtro
     * @return t que condizem com o filtro
     */
    Paginator<T> busca(SearchFilter filtro);
    
}
