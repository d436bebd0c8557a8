/*
 * Mutable key-value pair whose identity rests on the key alone. equals and hashCode ignore the
 * value, so two pairs with the same key and different values are equal and hash alike. The
 * no-argument constructor leaves both fields null.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ObjectUtil;

import java.io.Serializable;

public class ChaveValorImpl<C, V> implements ChaveValor<C, V>, Serializable {

    private static final long serialVersionUID = -5343956619019559035L;

    private C chave;

    private V valor;

    public ChaveValorImpl() {
    }

    public ChaveValorImpl(C chave, V valor) {
        this.chave = chave;
        this.valor = valor;
    }

    @Override
    public C getChave() {
        return this.chave;
    }

    public void setChave(C chave) {
        this.chave = chave;
    }

    @Override
    public V getValor() {
        return this.valor;
    }

    public void setValor(V valor) {
        this.valor = valor;
    }

    /**
     * Hashes only the key, with 0 for a null key, so that it agrees with equals.
     */
    @Override
    public int hashCode() {
        C chave = getChave();

        return chave == null ? 0 : chave.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts any ChaveValor, not just this class, and compares keys through
        // ObjectUtil.equals.
        if (!(obj instanceof ChaveValor)) {
            return false;
        }

        return ObjectUtil.equals(this.getChave(), ((ChaveValor<?, ?>) obj).getChave());
    }

    /**
     * Prints as (chave=valor), for example (1=a) for key 1 and value "a"; a null part prints as
     * null.
     */
    @Override
    public String toString() {
        StringBuilder constructor = new StringBuilder();
        constructor.append("(").append(this.getChave()).append("=").append(this.getValor()).append(")");

        return constructor.toString();
    }
}
