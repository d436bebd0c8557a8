package com.ats.framework.util.collection;

import java.util.Iterator;

/**
 * Permite paginar utilizando um filtro.
 * 
 * @param <Filtro> a classe que representa o filtro.
 * @param <T> a classe que representa o tipo dos elementos retornados.
 */
public interface FilteredPaginator<Filtro, T> {
  /**
   * PaginatorUtil.paginate passes the same filter value to both page and size.
   */
  Iterator<T> page(Filtro filtro, int posicaoInicial, int tamanhoPagina);

  int size(Filtro criteria);
}
