/*
 * Settlement modes. AGRUPAMENTO and REPARCELAMENTO carry the grouping trait that isAgrupamento
 * reports. The other three have an empty trait set, so isAgrupamento returns false for them.
 */
package com.ats.financeiro.model.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

import java.util.Set;

public enum TipoLiquidacao {

	SELECIONAR_TITULOS,
	POR_VALOR,
	AGRUPAMENTO(Eh.AGRUPAMENTO),
	ANTECIPA_CARTAO,
	REPARCELAMENTO(Eh.AGRUPAMENTO),

	;

	private final Set<Eh> caracteristicas;

	private enum Eh {
		AGRUPAMENTO;

	}

	TipoLiquidacao(final Eh... caracteristicas) {
		this.caracteristicas = EnumUtil.unmodifiableSet(caracteristicas);
	}

	public boolean isAgrupamento() {
		return caracteristicas.contains(Eh.AGRUPAMENTO);
	}

}
