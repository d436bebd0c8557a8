/*
 * Kinds of grouping column: CHAVE marks a key, the rest aggregates.
 */
package com.ats.framework.util.arraycollection;

public enum TipoAgrupamentoDados {
	CHAVE(), SOMA(), MEDIA(), CONTAGEM(), PERCENTUAL(), ACUMULADO(), PARTICIPACAO(), CONTAGEM_DISTINTA();
}
