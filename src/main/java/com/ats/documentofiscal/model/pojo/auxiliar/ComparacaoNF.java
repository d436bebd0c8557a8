/*
 * Maps each TipoComparacaoNF constant to its own ValorComparacaoNF, created when the map is
 * constructed.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.TipoComparacaoNF;

import java.util.EnumMap;

/**
 * Mapa de comparações entre Valores
 */
public class ComparacaoNF extends EnumMap<TipoComparacaoNF, ValorComparacaoNF> {
	private static final long serialVersionUID = 3189996069391540238L;

	public ComparacaoNF() {
		super(TipoComparacaoNF.class);
		// Fills every key up front, so get(tipo) finds an entry without a null check.
		for (TipoComparacaoNF tipo : TipoComparacaoNF.values()) {
			put(tipo, new ValorComparacaoNF(tipo));
		}
	}

}
