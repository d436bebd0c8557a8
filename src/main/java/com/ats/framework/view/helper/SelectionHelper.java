/*
 * Maps objects of type T to a code and a description, and finds them back: one object by code,
 * several by description.
 */
package com.ats.framework.view.helper;

import java.util.Collection;

public interface SelectionHelper<T> {

    public abstract String getCodigo(T object);

    public abstract String getDescricao(T object);

    public abstract T buscaPeloCodigo(String codigo);

    public abstract Collection<T> buscaPelaDescricao(String descricao);

}
