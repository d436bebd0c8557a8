/*
 * Builds and sorts lists of JSF SelectItem. The normaliza methods first pass the items through
 * Function.selectItemObrigatorio, then sort the result either by text or by value. converteLista
 * builds items from key/value pairs.
 */
package com.ats.framework.util;

import com.ats.framework.facelets.function.Function;
import com.ats.framework.model.pojo.ChaveValor;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.model.SelectItem;

public class SelectItemUtil {
	private SelectItemUtil() {
	}

	/**
	 * Sorts the list passed in and returns that same instance, so the list must be modifiable.
	 */
	public static List<SelectItem> ordenaOrdemAlfabeticaDescricao(List<SelectItem> listaItens) {
		return ordenaOrdemAlfabetica(listaItens, true);
	}

	public static List<SelectItem> ordenaOrdemAlfabeticaValor(List<SelectItem> listaItens) {
		return ordenaOrdemAlfabetica(listaItens, false);
	}

	public static List<SelectItem> normalizaObrigatorio(Collection<SelectItem> itens) {
		return Function.selectItemObrigatorio(itens);
	}

	public static List<SelectItem> normalizaOrdemDescricao(Collection<SelectItem> itens) {
		return ordenaOrdemAlfabeticaDescricao(normalizaObrigatorio(itens));
	}

	public static List<SelectItem> normalizaOrdemValor(Collection<SelectItem> itens) {
		return ordenaOrdemAlfabeticaValor(normalizaObrigatorio(itens));
	}

	public static <K, V> List<SelectItem> converteLista(Iterable<? extends ChaveValor<K, V>> cvs) {
		List<SelectItem> lista = new ArrayList<SelectItem>();
		for (ChaveValor<?, ?> cv : cvs) {
			// The key becomes the item value and the value's toString becomes the label. A null
			// value gives a null label.
			lista.add(new SelectItem(cv.getChave(), cv.getValor() == null ? null : cv.getValor().toString()));
		}
		return lista;
	}

	private static List<SelectItem> ordenaOrdemAlfabetica(List<SelectItem> listaItens, boolean ordenaPorDescricao) {
		com.google.common.base.Function<SelectItem, Comparable> funcaoOrdenacao;

		if (ordenaPorDescricao)
			funcaoOrdenacao = new com.google.common.base.Function<SelectItem, Comparable>() {
				@Override
				public Comparable apply(SelectItem item) {
					// The sort key is the description, falling back to the label and then to "".
					// It is lowercased so that case does not change the order.
					return item == null ? null
							: (NullUtil.coalesce(new String[] { item.getDescription(), item.getLabel(), "" }))
									.toLowerCase();
				}
			};
		else
			funcaoOrdenacao = new com.google.common.base.Function<SelectItem, Comparable>() {
				@Override
				public Comparable apply(SelectItem item) {
					// The values must be Comparable with each other, or the sort throws
					// ClassCastException.
					return item == null ? null : (Comparable) item.getValue();
				}
			};

		// Items are sorted in natural order of their key, with null items and null keys placed
		// first.
		Collections.sort(listaItens, Ordering.natural().nullsFirst().onResultOf(funcaoOrdenacao));
		return listaItens;
	}
}
