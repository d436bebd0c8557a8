package com.ats.framework.util.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaginatorLazyList<E> extends AbstractPaginatorLazyList<E> {
  private static final int TAMANHO_PAGINA_DEFAULT = 10;

  private int tamanhoPagina;
  private boolean carregouTudo = false;
  private List<Object[]> paginas = new ArrayList<>();

  
  /**
   * Cria uma lista usando paginação tardia. Ao ler um elemento da lista, em vez de carregar tudo, será carregada uma página
   * com tamanho default (TAMANHO_PAGINA_DEFAULT).
   * @param paginator que faz o retorno da página dos dados da estrutura de dados.
   */
  public PaginatorLazyList(Paginator<E> paginator) {
    this(paginator, 0);
  }
  
  /**
   * Cria uma lista usando paginação tardia. Ao ler um elemento da lista, em vez de carregar tudo, será carregada uma página
   * com o tamanho já definido.
   * @param paginator que faz o retorno da página dos dados da estrutura de dados.
   * @param tamanhoPagina tamanho da página que será carregada.
   */
  public PaginatorLazyList(Paginator<E> paginator, int tamanhoPagina) {
    super(paginator);
    this.tamanhoPagina = tamanhoPagina > 0 ? tamanhoPagina : TAMANHO_PAGINA_DEFAULT;
  }

  @SuppressWarnings("unchecked")
  @Override
  public E get(int pos) {
    if (pos < 0) {
      throw new IndexOutOfBoundsException("Índice menor que zero");
    }
    
    int numeroPagina = pos / tamanhoPagina;
    int tamanhoTotal = size();
    if (tamanhoTotal > -1 && pos >= tamanhoTotal) {
      throw new IndexOutOfBoundsException("Índice fora da faixa: " + pos + " >= " + tamanhoTotal);
    }

    // The list is padded with nulls so set(numeroPagina) is valid. A null slot means the page has
    // not been loaded.
    while (paginas.size() <= numeroPagina) {
      paginas.add(null);
    }

    Object[] pagina = paginas.get(numeroPagina);
    if (pagina == null) {
      Iterator<E> it = paginator.page(numeroPagina * tamanhoPagina, tamanhoPagina);
      // An empty page is stored too, so it is not requested again.
      pagina = it == null ? new Object[0] : CollectionUtil.asList(it).toArray();
      paginas.set(numeroPagina, pagina);
    }

    int posPagina = pos % tamanhoPagina;
    if (posPagina < pagina.length) {
      return (E) pagina[posPagina];
    } else {
      return null;
    }
  }
  
  /** 
   * Carrega todos os registros de uma vez só. Útil para popular uma lookup table em memória com os valores.
   */
  public void carregaTudo() {
    // Returning early keeps the page size from being multiplied twice.
    if (carregouTudo) {
      return;
    }
    // Pages cut with the old size would sit at the wrong offsets once the size changes.
    paginas.clear();
    
    // Usa uma página muuuuuuito grande.
    tamanhoPagina *= 50;
    
    // With the default size of 10 this is 500. The loop loads one page per step until a page comes
    // back shorter than the page size or the known total is reached.
    int tamanho = tamanhoPagina;
    int tamanhoTotal = size();
        
    for (int posicao = 0; tamanhoTotal < 0 || posicao < tamanhoTotal; posicao+=tamanho) {
      this.get(posicao); // Se não tiver mais registros, ele vai chegar na ultima iteração aqui sem estourar.
      if (paginas.get(posicao / tamanho).length < tamanho) {
        break;
      }
    }
    
    carregouTudo = true;
  }

}
