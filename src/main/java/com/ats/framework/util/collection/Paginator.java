package com.ats.framework.util.collection;

import com.newrelic.api.agent.Trace;

import java.util.Iterator;

/**
 * Permite paginar.
 * 
 * @param <T> a classe que representa o tipo dos elementos retornados.
 */
public interface Paginator<T> {
  @Trace
  Iterator<T> page(int posicaoInicial, int tamanhoPagina);

  /**
   * The lazy lists skip their upper bound check when this returns a value below zero.
   */
  @Trace
  int size();
}
