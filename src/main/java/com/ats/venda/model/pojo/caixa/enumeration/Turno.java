/*
 * Four shifts, with a helper that turns any set of shifts into a short, numbered text sorted by
 * shift order.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

import com.ats.framework.util.Descritor;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public enum Turno {
	TURNO_1,

	TURNO_2,

	TURNO_3,

	TURNO_4;

	/**
	 * Sorts a copy by declaration order, leaving the caller's collection unchanged; each shift is
	 * shown as its ordinal plus one, so {TURNO_3, TURNO_1} becomes 1 and 3, joined with ", ".
	 */
	public static String descreve(Collection<Turno> collection) {
		List<Turno> turnos = new ArrayList<>(collection);
		Collections.sort(turnos);
		return StringUtil.join(turnos, ", ", new Descritor<Turno>() {
			@Override
			public String descreve(Turno item) {
				return Integer.toString(item.ordinal() + 1);
			}
		});
	}

	/**
	 * Varargs form that wraps the array as a list.
	 */
	public static String descreve(Turno... turnos) {
		return descreve(Arrays.asList(turnos));
	}
}
