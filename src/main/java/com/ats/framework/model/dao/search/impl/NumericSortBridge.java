package com.ats.framework.model.dao.search.impl;

import org.hibernate.search.bridge.StringBridge;

/**
 * Completa a parte inteira com zeros à esquerda para que a ordenação textual siga a ordem numérica.
 */
public class NumericSortBridge implements StringBridge {
	@Override
	public String objectToString(final Object object) {
		final String s = object.toString();

		int antesPonto = s.indexOf('.');
		if (antesPonto == -1) {
			antesPonto = s.length();
		}

		final StringBuilder sb = new StringBuilder();
		for (int i = antesPonto; i < 9; i++) {
			sb.append('0');
		}
		sb.append(s);

		return sb.toString();
	}
}
