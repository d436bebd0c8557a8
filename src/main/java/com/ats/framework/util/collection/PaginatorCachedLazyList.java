package com.ats.framework.util.collection;

import com.ats.framework.view.helper.util.ViewUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.Iterator;

import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Works like PaginatorLazyList, but keeps at most 10 pages in a Guava cache. Pages that have been
 * removed are fetched again on demand.
 */
public class PaginatorCachedLazyList<E> extends AbstractPaginatorLazyList<E> {
  private static final Logger logger = LoggerFactory.getLogger(PaginatorCachedLazyList.class);
  
  private static final int TAMANHO_PAGINA_DEFAULT = 10;

  private int tamanhoPagina;
  private Cache<Integer, Object[]> paginas = CacheBuilder.newBuilder()
      .maximumSize(10) // TODO Configurar.
      .removalListener(new RemovalListener<Integer, Object[]>() {
        @Override
        public void onRemoval(RemovalNotification<Integer, Object[]> rn) {
          logger.trace("Página {} removida do cache", rn.getKey());
          // Entities of a page that leaves the cache are evicted from the current Hibernate
          // session, so the session stops holding them.
          removidaDoCache(rn.getValue());
        }
      }).build();
  
  

  /**
   * Cria uma lista usando paginação tardia. Ao ler um elemento da lista, em vez de carregar tudo, será carregada uma página
   * com tamanho default (TAMANHO_PAGINA_DEFAULT).
   * @param paginator que faz o retorno da página dos dados da estrutura de dados.
   */
  public PaginatorCachedLazyList(Paginator<E> paginator) {
    this(paginator, 0);
  }
  
  /**
   * Cria uma lista usando paginação tardia. Ao ler um elemento da lista, em vez de carregar tudo, será carregada uma página
   * com o tamanho já definido.
   * @param paginator que faz o retorno da página dos dados da estrutura de dados.
   * @param tamanhoPagina tamanho da página que será carregada.
   */
  public PaginatorCachedLazyList(Paginator<E> paginator, int tamanhoPagina) {
    super(paginator);
    this.tamanhoPagina = tamanhoPagina > 0 ? tamanhoPagina : TAMANHO_PAGINA_DEFAULT;
  }

  @SuppressWarnings("unchecked")
  @Override
  public E get(int pos) {
    if (pos < 0) {
      throw new IndexOutOfBoundsException("Índice menor que zero");
    }
    
    // With a page size of 10, pos 23 is on page 2 at offset 3, loaded with page(20, 10).
    int numeroPagina = pos / tamanhoPagina;
    int tamanhoTotal = size();
    // A negative size means the total is unknown, and the bound check is skipped.
    if (tamanhoTotal > -1 && pos >= tamanhoTotal) {
      throw new IndexOutOfBoundsException("Índice fora da faixa: " + pos + " >= " + tamanhoTotal);
    }

    Object[] pagina = paginas.getIfPresent(numeroPagina);
    if (pagina == null) {
      Iterator<E> it = paginator.page(numeroPagina * tamanhoPagina, tamanhoPagina);
      // A null iterator is cached as an empty page, so it is not requested again while cached.
      pagina = it == null ? new Object[0] : CollectionUtil.asList(it).toArray();
      paginas.put(numeroPagina, pagina);
    }

    int posPagina = pos % tamanhoPagina;
    if (posPagina < pagina.length) {
      return (E) pagina[posPagina];
    } else {
      // An index within the size but past the end of a short page yields null.
      return null;
    }
  }

  private void removidaDoCache(Object[] pagina) {
    if (pagina == null) {
      return;
    }
    
    Session session = null;
    try {
      SessionFactory sf = ViewUtil.getValueBinding("#{sessionFactory}", SessionFactory.class);      
      session = sf.getCurrentSession();
    } catch (Exception e) {
      logger.warn("Não conseguiu obter a sessão do Hibernate para dar o evict()", e);
      return;
    }
    
    for (Object o : pagina) {
      session.evict(o);
    }
  }
}
