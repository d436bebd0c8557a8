/*
 * Orders ParcelaCondicao items by days, then sequence, then id, with each comparison placing nulls
 * after non-null values. Items equal on all three compare as 0.
 */
package com.ats.financeiro.model.util;

import com.ats.financeiro.model.pojo.ParcelaCondicao;

import java.util.Comparator;

public class ParcelaCondicaoComparator<Pojo extends ParcelaCondicao> implements Comparator<Pojo> {

	@Override
	public int compare(Pojo pojo1, Pojo pojo2) {
		int retorno;
		
		if ((retorno = comparaInteiros(pojo1.getDias(), pojo2.getDias())) != 0) {
			return retorno;
		}
		
		if ((retorno = comparaInteiros(pojo1.getSequencia(), pojo2.getSequencia())) != 0) {
			return retorno;
		}
		
		if ((retorno = comparaInteiros(pojo1.getId(), pojo2.getId())) != 0) {
			return retorno;
		}
		
		return retorno;
	}
	
	// Valores nulos ficam por ultimo
	protected int comparaInteiros(Long n1, Long n2) {
		if (n1 == null) {
			if (n2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (n2 == null) {
			// For example, dias 30 against null gives -1, so the 30-day item sorts first.
			return -1;
		} else {
			return n1.compareTo(n2);
		}
	}

	/**
	 * The same nulls-last rule for Integer values.
	 */
	protected int comparaInteiros(Integer n1, Integer n2) {
		if (n1 == null) {
			if (n2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (n2 == null) {
			return -1;
		} else {
			return n1.compareTo(n2);
		}
	}
	
}
