/*
 * Stores typed temporary data under a returned long key. Lookup and removal both need the class
 * and the key.
 */
package com.ats.framework.view.helper;

public interface TempDataHelper {

    <T> long put(final Class<T> clazz, final T data);

    <T> T get(final Class<T> clazz, final long key);

    void remove(final Class<?> clazz, final long key);
}
