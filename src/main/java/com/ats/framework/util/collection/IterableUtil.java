package com.ats.framework.util.collection;

import com.google.common.collect.Iterators;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Utility class para o Iterable. Mais métodos em <code>Iterators</code>.
 */
public class IterableUtil {

  private IterableUtil() {}

  /**
   * Torna um iterador em um Iterable. O iterable só pode ser usado uma vez.
   */
  public static <T> Iterable<T> singleUse(final Iterator<T> iterador) {
    // The flag belongs to each returned Iterable. A second for-each fails with
    // IllegalStateException instead of silently seeing an exhausted iterator.
    return new Iterable<T>() {
      private boolean usou = false;

      @Override
      public Iterator<T> iterator() {
        if (usou) {
          throw new IllegalStateException("O iterador já foi usado.");
        }
        usou = true;
        return iterador;
      }

      @Override
      public String toString() {
        return new StringBuilder("Iterable de uso único para ").append(iterador).toString();
      }
    };
  }

  /**
   * Torna um Enumeration em um Iterable. O iterable só pode ser usado uma vez.
   */
  public static <T> Iterable<T> singleUse(Enumeration<T> enumeration) {
    // The enumeration is wrapped only once, so the single-use rule applies to it as well.
    return singleUse(Iterators.forEnumeration(enumeration));
  }

}
