/*
 * Extends the message lists with an array of cause objects of any type, kept alongside the
 * messages and joined when another detailed list is merged in.
 */
package com.ats.framework.util;

import com.google.common.collect.Iterables;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class ListaMensagensDetalhada<C> extends ListaMensagens {

    private static final long serialVersionUID = 3289563830339215386L;

    private C[]               causas;

    public ListaMensagensDetalhada(ListaMensagens lista, C... causas) {
        super(lista);

        // super(lista) already ran the overriding adicionarLista, which may have merged lista's
        // causes; this assignment replaces them with the given ones.
        this.causas = causas;
    }

    public ListaMensagensDetalhada(ListaMensagens lista, Iterable<C> causas) {
        // Iterables.toArray with Object.class builds an Object[], so the array returned by
        // getCausas has runtime type Object[] whatever C is.
        this(lista, (C[]) Iterables.toArray(causas, Object.class));
    }

    public ListaMensagensDetalhada(String erro, C... causas) {
        this(new ListaMensagens(erro), causas);
    }

    public ListaMensagensDetalhada(String erro, Iterable<C> causas) {
        this(new ListaMensagens(erro), causas);
    }

    public C[] getCausas() {
        return causas;
    }

    @Override
    public ListaMensagens adicionarLista(ListaMensagens lista) {
        super.adicionarLista(lista);

        if (lista instanceof ListaMensagensDetalhada<?>) {
            // ArrayUtils.addAll returns a new array with this list's causes followed by the
            // other's; a null side adds nothing.
            causas = (C[]) ArrayUtils.addAll(this.causas, ((ListaMensagensDetalhada<?>) lista).getCausas());
        }

        return this;
    }

    @Override
    public String toString() {
        return super.toString() + " causa: " + Arrays.toString(causas);
    }

}
