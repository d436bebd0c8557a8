package com.ats.framework.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterable que obtem seus elementos a partir de uma lista paginada.
 */
public abstract class PagedIterable<T> implements Iterable<T> {
  private int tamanhoPagina;

  protected PagedIterable() {
    // 128 records per page by default.
    this(128);     // 2^7
  }

  protected PagedIterable(int tamanhoPagina) {
    this.tamanhoPagina = tamanhoPagina;
  }
  
  @Override
  public Iterator<T> iterator() {
    return new Iterador();
  }

  /**
   * Busca a próxima página de registros.
   * 
   * @param posicao a partir de que registro.
   * @param tamanho qual o tamanho da página.
   * @return um iterator para os registros pedidos. Deve retornar null se não houver registros.
   */
  protected abstract Iterator<T> proximaPagina(int posicao, int tamanho);

  /**
   * Each iterator keeps its own position, so iterating the Iterable again fetches again from
   * position 0.
   */
  private class Iterador implements Iterator<T> {
    private Iterator<T> interno;
    private boolean terminado = false;
    private int posicao = 0;

    @Override
    public boolean hasNext() {
      if (terminado) {
        return false;                   // já terminou
      }
      // A new page is requested only when the current one is used up. A null or empty page ends
      // the iteration.
      if (interno == null || !interno.hasNext()) {
        interno = proximaPagina(posicao, tamanhoPagina);
        // The position advances by the requested size whatever the page actually returned, e.g. 0,
        // 128, 256.
        posicao += tamanhoPagina;
      }
      if (interno != null && interno.hasNext()) {
        return true;                    // carregou uma página com registros
      }
      // Once finished, proximaPagina is not called again.
      terminado = true;
      return false;
    }

    @Override
    public T next() {
      if (!hasNext()) {
        throw new NoSuchElementException("Passou do final da fila.");
      }
      return interno.next();
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("Remoção não suportada.");
    }
  }

}
