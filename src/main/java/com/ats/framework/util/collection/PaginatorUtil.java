package com.ats.framework.util.collection;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

public class PaginatorUtil {
  private static final Logger logger = LoggerFactory.getLogger(PaginatorUtil.class);

  /**
   * Paginator que não tem nenhum registro.
   */
  public static final Paginator<Object> EMPTY_PAGINATOR = new Paginator<Object>() {
    @Override
    public Iterator<Object> page(int posicaoInicial, int tamanhoPagina) {
      return Collections.emptyList().iterator();
    }

    @Override
    public int size() {
      return 0;
    }
  };

  private PaginatorUtil() {}

  /**
   * Retorna um Paginator em que os elementos foram convertidos pela função.
   * 
   * @param paginador Paginador original.
   * @param funcao Função para converter os elementos.
   */
  public static <F, T> Paginator<T> transform(final Paginator<F> paginador, final Function<F, T> funcao) {
    return new Paginator<T>() {
      @Override
      public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
        Iterator<F> original = paginador.page(posicaoInicial, tamanhoPagina);
        // A null page is passed through unchanged, so callers that take null as the end of the
        // data still see it.
        return original == null ? null : Iterators.transform(original, funcao);
      }

      @Override
      public int size() {
        return paginador.size();
      }
    };
  }

  /**
   * Retorna um Paginator em que os iteradores de cada página foram convertidos pela função.
   * 
   * @param paginador Paginador original.
   * @param funcao Função para converter os iteradores.
   */
  public static <F, T> Paginator<T> transformIterator(final Paginator<F> paginador,
      final Function<Iterator<F>, Iterator<T>> funcao) {
    return new Paginator<T>() {
      @Override
      public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
        Iterator<F> original = paginador.page(posicaoInicial, tamanhoPagina);
        return original == null ? null : funcao.apply(original);
      }

      @Override
      public int size() {
        return paginador.size();
      }
    };
  }

  /**
   * Envolve o paginador em um profiler que vai verificar o tempo de cada página.
   * 
   * @param paginador Paginador original.
   * @param nome nome a ser mostrado no profiler.
   */
  public static <T> Paginator<T> profile(final Paginator<T> paginador, final String nome) {
    return new Paginator<T>() {
      // One StopWatch per wrapper accumulates every timed page, which shortSummary reports. It
      // only times while trace logging is enabled.
      final StopWatch sw;
      
      { // inicialização
        sw = new StopWatch(nome);
      }

      @Override
      public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
        if (logger.isTraceEnabled()) {
          sw.start(MessageFormat.format("Paginator.page({0},{1})", posicaoInicial, tamanhoPagina));
        }
        try {
          return paginador.page(posicaoInicial, tamanhoPagina);
        } finally {
          if (logger.isTraceEnabled()) {
            sw.stop();
            long taskTimeMillis = sw.getLastTaskTimeMillis();
            // The per-record time divides by the requested page size, not by how many records came
            // back. For example, 50 ms with a page size of 10 gives 5.0.
            logger.trace("{} - {}ms - {}ms/registro -- {}", sw.getLastTaskName(), sw.getLastTaskTimeMillis(),
                (double)taskTimeMillis / tamanhoPagina, sw.shortSummary());
          }
        }
      }

      @Override
      public int size() {
        return paginador.size();
      }
    };
  }

  /**
   * Cria um paginator a partir de uma lista.
   */
  public static <T> Paginator<T> paginate(final List<T> lista) {
    return new Paginator<T>() {
      @Override
      public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
        // Null past the end is what eagerList and the lazy lists take as the end of the data.
        if (posicaoInicial >= lista.size()) {
          return null;
        }
        // For a list of 25, page(20, 10) returns subList(20, 25), which holds 5 elements.
        int posicaoFinal = Math.min(posicaoInicial + tamanhoPagina, lista.size());
        return lista.subList(posicaoInicial, posicaoFinal).iterator();
      }

      @Override
      public int size() {
        return lista.size();
      }
    };
  }

  /**
   * Cria um paginator a partir de um paginator filtrado
   */
  public static <Filtro, T> Paginator<T> paginate(final Filtro filtro,
      final FilteredPaginator<Filtro, T> paginadorFiltrado) {
    return new Paginator<T>() {
      // Uses -2 because the lazy lists read any negative size as unknown, so a -1 result is a real
      // answer that must be cached too.
      private int size = -2; // -2: ainda não calculado, pra calcular só 1 vez

      @Override
      public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
        return paginadorFiltrado.page(filtro, posicaoInicial, tamanhoPagina);
      }

      @Override
      public int size() {
        if (size == -2) {
          size = paginadorFiltrado.size(filtro);
        }
        return size;
      }

    };
  }

  /**
   * Cria uma lista preguiçosa a partir do paginator.
   */
  public static <T> List<T> lazyList(Paginator<T> paginator) {
    return new PaginatorLazyList<T>(paginator);
  }

  /**
   * Cria uma lista com todos os registros do paginator.
   */
  public static <T> List<T> eagerList(Paginator<T> paginator) {
    ArrayList<T> lista = new ArrayList<>();
    int posicao = 0;
    // Reads 10 records at a time. The loop ends when page returns null or an empty page, so the
    // paginator must signal its end one of those ways.
    int tamanho = 10;

    for (Iterator<T> it = paginator.page(posicao, tamanho); //
        it != null && it.hasNext(); //
        it = paginator.page(posicao, tamanho)) {
      CollectionUtil.popula(lista, it);
      posicao += tamanho;
    }

    lista.trimToSize();
    return lista;
  }

  /**
   * Cria um Iterable para todos os registros do paginator.
   */
  public static <T> Iterable<T> iterable(final Paginator<T> paginator) {
    return new Iterable<T>() {
      @Override
      public Iterator<T> iterator() {
        // Every call starts a new iterator from position 0.
        return PaginatorUtil.iterator(paginator);
      }
    };
  }

  /**
   * Cria um Iterator que percorre todos os registros do paginator.
   */
  public static <T> Iterator<T> iterator(final Paginator<T> paginator) {
    return new Iterator<T>() {
      private int proximaPosicao = 0;
      private int tamanho = 10;
      // Must stay below proximaPosicao and tamanho. Field initializers run in declaration order,
      // and the first page is requested here, before any hasNext call.
      private Iterator<T> iterator = proximaPagina();
      private boolean atingiuFinal = false;

      @Override
      public boolean hasNext() {
        if (atingiuFinal) {
          return false;
        }
        Iterator<T> it = getIterator();
        if (it != null && it.hasNext()) {
          return true;
        }
        return false;
      }

      @Override
      public T next() {
        return getIterator().next();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      private Iterator<T> getIterator() {
        if (atingiuFinal) {
          return null;
        }
        if (iterator == null || !iterator.hasNext()) {
          iterator = proximaPagina();
          // An empty page ends the iteration just as a null one does.
          if (iterator == null || !iterator.hasNext()) {
            atingiuFinal = true;
          }
        }
        return iterator;
      }

      private Iterator<T> proximaPagina() {
        Iterator<T> it = paginator.page(proximaPosicao, tamanho);
        proximaPosicao += tamanho;
        return it;
      }

    };
  }

  /**
   * Verifica se tem algum registro que satisfaz o predicado.
   */
  public static <T> boolean any(Paginator<T> paginator, Predicate<T> predicado) {
    // Stops at the first match, so later pages are not requested.
    return Iterators.any(iterator(paginator), predicado);
  }
  
  public static <T> Paginator<T> emptyPaginator() {
    // The cast is unchecked. It holds because the empty paginator never returns an element.
    return (Paginator<T>) EMPTY_PAGINATOR;
  }
}
