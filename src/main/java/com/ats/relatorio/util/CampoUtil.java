/*
 * Static helpers that turn report field settings into layout values. They map an alignment to the
 * text "Left", "Center" or "Right" and a field type to the Java class used for its values. They
 * also split a flat list of layout fields into groups keyed by grouping level, each holding its
 * fields and its distinct super titles, and return the groups sorted.
 */
package com.ats.relatorio.util;

import com.ats.framework.util.enumeration.AlinhamentoHorizontal;
import com.ats.relatorio.dinamico.AgrupamentoCampos;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.SuperTituloCampoLayout;
import com.ats.relatorio.dinamico.impl.AgrupamentoCamposImpl;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class CampoUtil {
	/**
	 * Returns null both for a null alignment and for any constant outside the three handled cases.
	 */
	public static String getAlinhamentoCampoLayout(AlinhamentoHorizontal alinhamento) {
		if (alinhamento != null) {
			switch (alinhamento) {
			case ESQUERDA:
				return "Left";
			case CENTRO:
				return "Center";
			case DIREITA:
				return "Right";
			}
		}

		return null;
	}

	public static Class<?> getClasseTipoCampo(TipoCampo tipo) {
		// A null tipo throws NullPointerException at the switch; any other unhandled constant
		// falls through to String.class.
		switch (tipo) {
		case TEXTO:
			return String.class;
		case NUMERICO:
			return Double.class;
		case DATA:
			return Date.class;
		}

		return String.class;
	}

	public static Collection<AgrupamentoCampos> montaAgrupamentos(Collection<CampoLayout> campos) {
		Map<Integer, AgrupamentoCamposImpl> mapa = new HashMap<>();

		// Fields are grouped by level in input order. Example: levels 1, 2, 1 give two groups, and
		// level 1 holds the first and third fields.
		for (CampoLayout cl : campos) {
			AgrupamentoCamposImpl agrup = mapa.get(cl.getNivelAgrupamento());

			if (agrup == null) {
				agrup = new AgrupamentoCamposImpl();
				agrup.setNivel(cl.getNivelAgrupamento());

				mapa.put(agrup.getNivel(), agrup);
			}

			agrup.getCampos().add(cl);

			if (cl.getSuperTitulo() != null) {
				Collection<SuperTituloCampoLayout> superTitulos = agrup.getSuperTitulos();

				if (superTitulos == null) {
					superTitulos = new ArrayList<>();
					agrup.setSuperTitulos(superTitulos);
				}

				// contains uses equals, so a super title shared by several fields of one level is
				// kept once.
				if (!superTitulos.contains(cl.getSuperTitulo())) {
					superTitulos.add(cl.getSuperTitulo());
				}
			}
		}

		// The TreeSet orders groups by their natural ordering, so AgrupamentoCamposImpl must be
		// Comparable or this throws ClassCastException.
		return new TreeSet<>(mapa.values());
	}
}
