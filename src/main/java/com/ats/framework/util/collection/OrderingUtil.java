package com.ats.framework.util.collection;

import com.ats.framework.util.ClassUtil;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderingUtil {
  
  private OrderingUtil() {
  }
  
  /**
   * The first field decides the order, and later fields only break ties. Each field must be
   * readable as a Comparable. Natural ordering does not accept null field values.
   */
  public static <T> Ordering<T> ordenadoPor(Class<?> classe, String... nomesCampos) {
    List<Ordering<T>> lista = new ArrayList<>(nomesCampos.length);
    for (String nomeCampo : nomesCampos) {
      Function<T, Comparable<?>> getter = (Function) ClassUtil.getter(classe, Comparable.class, nomeCampo);
      lista.add(Ordering.natural().onResultOf(getter));
    }
    
    // With no field names the compound ordering treats every pair of elements as equal.
    return Ordering.compound(lista);
  }
  
  /**
   * Cria um comparador para o tipo F usando primeiro a função para extrair um valor do tipo T e depois comparando este valor
   */
  public static <F, T> Ordering<F> onResultOf(final Function<F, ? extends T> funcao,
                                              final Comparator<T> comparadorResultado) {
    
    // The function runs on both arguments on every comparison. Nothing is cached, so it should be
    // cheap and consistent.
    return Ordering.from(new Comparator<F>() {
      @Override public int compare(F f1, F f2) {
        T t1 = funcao.apply(f1);
        T t2 = funcao.apply(f2);
        
        return comparadorResultado.compare(t1, t2);
      }
    });
  }

  /**
   * Cria um comparador para o tipo {@code<tipoBean>} baseado em uma propriedade dele que é do tipo {@code <tipoPropriedade>}.
   */
  public static <F, T> Ordering<F> daPropriedade(Class<F> tipoBean, String nomePropriedade,
      Class<T> tipoPropriedade, Comparator<T> comparadorPropriedade) {
    Function<F, T> getter = ClassUtil.getter(tipoBean, tipoPropriedade, nomePropriedade);
    return onResultOf(getter, comparadorPropriedade);
  }

  /**
   * Cria um comparador para o tipo {@code<tipoBean>} baseado em uma propriedade dele que é do tipo {@code <tipoPropriedade>}.
   * O comparador da propriedade será baseado nas propriedades listadas, outro bean do tipo <tipoPropriedade>.
   */
  public static <F, T> Ordering<F> dasPropriedadesFilhasDe(Class<F> tipoBean, String nomePropriedade, Class<T> tipoPropriedade, String... propriedadesFilhas) {
    Comparator<T> comparadorPropriedade = ordenadoPor(tipoPropriedade, propriedadesFilhas);
    return daPropriedade(tipoBean, nomePropriedade, tipoPropriedade, comparadorPropriedade);
  }
  
  /**
   * Devolve um Ordering que tenta exatamente seguir a ordem dada, 
   * empurrando os valores não listados (e o null) para o fim. 
   * A comparação será por equals().
   */
  public static <T> Ordering<T> exatamenteNaOrdem(T...valores) {
    // Positions start at 1. For (A, B, C) the map is A=1, B=2, C=3 and pos ends at 4. Unlisted
    // values, including null when it is not listed, map to 5 and sort last. For a duplicated value
    // the last position wins.
    Map<T, Integer> ordem = new HashMap<>();
    int pos = 1;
    for (T valor : valores) {
      ordem.put(valor, pos++);
    }
    return Ordering.natural().nullsLast().onResultOf(Functions.forMap(ordem, pos+1));
  }
  
  
}
