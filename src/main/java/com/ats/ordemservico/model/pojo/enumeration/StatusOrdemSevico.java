/*
 * Six order states plus static helpers, each returning a new fixed-size Arrays.asList of a preset
 * subset, so add or remove on the result throws UnsupportedOperationException.
 */
package com.ats.ordemservico.model.pojo.enumeration;

import java.util.Arrays;
import java.util.List;

public enum StatusOrdemSevico {

	ABERTO,
	RECUSADA,
	PARALISADA,
	LIBERADA,
	FINALIZADA,
	FATURADA;

	public static List<StatusOrdemSevico> StatusOsEmAberto() {

		return Arrays.asList(ABERTO, PARALISADA);
	}

	public static List<StatusOrdemSevico> StatusFiltroMovimentoDiarioVenda() {

		return Arrays.asList(FATURADA, FINALIZADA, LIBERADA);
	}

	public static List<String> nomeStatusFiltroMovimentoDiarioVenda() {

		// Same three constants and order as StatusFiltroMovimentoDiarioVenda, but as name()
		// strings.
		return Arrays.asList(FATURADA.name(), FINALIZADA.name(), LIBERADA.name());
	}

	public static List<StatusOrdemSevico> filtroRelatorioProdutividade() {

		// Every state except RECUSADA.
		return Arrays.asList(ABERTO, PARALISADA, FATURADA, FINALIZADA, LIBERADA);
	}
}
