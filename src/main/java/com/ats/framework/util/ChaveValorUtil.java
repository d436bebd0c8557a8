/*
 * Copies the keys or the values of a sequence of key-value pairs into new lists, keeping iteration
 * order, duplicates and nulls.
 */
package com.ats.framework.util;

import com.ats.framework.model.pojo.ChaveValor;

import java.util.ArrayList;
import java.util.List;

/**
 * Funções para facilitar o uso de {@link com.ats.framework.model.pojo.ChaveValor}
 */
public class ChaveValorUtil {


	private ChaveValorUtil() {
	}

	public static <K, V> List<K> chaves(final Iterable<ChaveValor<K, V>> itens) {
		final ArrayList<K> lista = new ArrayList<K>();
		for(final ChaveValor<K, V> cv : itens){
			lista.add(cv.getChave());
		}
		// Drops spare capacity, because the final size is only known once iteration ends.
		lista.trimToSize();
		return lista;
	}
	
	public static <K, V> List<V> valores(final Iterable<ChaveValor<K, V>> itens) {
		final ArrayList<V> lista = new ArrayList<V>();
		for(final ChaveValor<K, V> cv : itens){
			lista.add(cv.getValor());
		}
		lista.trimToSize();
		return lista;
	}
	
}
