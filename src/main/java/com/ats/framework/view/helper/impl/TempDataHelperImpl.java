/*
 * Holds values in memory for ten minutes after each write, keyed by their class together with the
 * numeric ident that put returns, so get and remove must pass the same class and ident to reach a
 * value.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.TempDataHelper;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import net.sf.cglib.core.KeyFactory;

public class TempDataHelperImpl implements TempDataHelper {

  /**
   * cglib generates a key class whose instances are equal when built from equal type and ident, so
   * they work as cache keys.
   */
  private static final CacheKeyFactory KEY_FACTORY = (CacheKeyFactory) KeyFactory.create(CacheKeyFactory.class);

  private final Cache<Object, Object> cache = CacheBuilder.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).build();

  private long proximoIdent = 1;

  /**
   * {@inheritDoc}
   */
  @Override
  public <T> long put(Class<T> tipo, T value) {
    long ident;
    synchronized (cache) {
      // Idents start at 1, and the lock keeps allocation and insertion together so concurrent puts
      // never share an ident.
      ident = proximoIdent++;
      cache.put(chave(tipo, ident), value);
    }
    return ident;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public <T> T get(Class<T> tipo, long ident) {
    return tipo.cast(cache.getIfPresent(chave(tipo, ident)));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void remove(Class<?> tipo, long ident) {
    synchronized (cache) {
      cache.invalidate(chave(tipo, ident));
    }
  }

  private Object chave(Class<?> tipo, long ident) {
    return KEY_FACTORY.newInstance(tipo, ident);
  }

  private interface CacheKeyFactory {

    Object newInstance(Class<?> tipo, long ident);

  }

}
