/*
 * Assigns positive Integer sequence numbers to the items of a collection, changing the items in
 * place. completa numbers only the items whose sequence is not positive, continuing after the
 * highest existing value. reconstroi renumbers every item from 1 in iteration order.
 * ordenaReconstroi does the same over a sorted copy, so the items get new numbers but the passed
 * collection keeps its order.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.model.pojo.Sequenciavel;
import com.ats.framework.service.util.SequenciavelService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementação do SequenciavelService para objetos que guardem a sequencia em
 * um Integer.
 * 
 *
 * @param <T>
 *            Tipo do objeto na coleção.
 */
public class IntegerSequenciavelServiceImpl<T extends Sequenciavel<Integer>> implements SequenciavelService<T> {

	@Override
	public void completa(Collection<T> col) {
		completa(col, proximaSequencia(col));
	}

	@Override
	public void reconstroi(Collection<T> col) {
		limpa(col);
		completa(col, 1);
	}

	@Override
	public void ordenaReconstroi(Collection<T> col) {
		reconstroi(montaColecaoOrdenada(col));
	}

	private Collection<T> montaColecaoOrdenada(Collection<T> col) {
		List<T> ordenado = new ArrayList<T>(col);
		// Items with a sequence come first in ascending order and those without follow. Between
		// two items without one, a Comparable item decides; otherwise they tie and keep their
		// relative order, because Collections.sort is stable.
		Collections.sort(ordenado, new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				if (o1.getSequencia() != null && o2.getSequencia() != null) {
					return o1.getSequencia().compareTo(o2.getSequencia());
				} else if (o1.getSequencia() != null) {
					return -1;
				} else if (o2.getSequencia() != null) {
					return 1;
				} else if (o1 instanceof Comparable<?>) {
					@SuppressWarnings("unchecked")
					int cmp = ((Comparable<T>) o1).compareTo(o2);
					if (cmp != 0) {
						return cmp;
					}
				}
				return 0;
			}
		});
		return ordenado;
	}

	private void limpa(Collection<T> col) {
		for (Sequenciavel<Integer> seq : col) {
			seq.setSequencia(0);
		}
	}

	/**
	 * Returns one past the highest sequence and never less than 1, e.g. sequences 3, 0, 5, -1 give
	 * 6.
	 */
	private int proximaSequencia(Collection<T> col) {
		int n = 1;
		for (Sequenciavel<Integer> seq : col) {
			int n2 = NullUtil.integerNotNull(seq.getSequencia());
			if (n2 >= n) {
				n = n2 + 1;
			}
		}
		return n;
	}

	/**
	 * Iteration order decides who gets which number: continuing the example, 0 becomes 6 and -1
	 * becomes 7.
	 */
	private void completa(Collection<T> col, int proximo) {
		for (T seq : col) {
			if (NullUtil.integerNotNull(seq.getSequencia()) <= 0) {
				seq.setSequencia(proximo++);
			}
		}
	}

}
