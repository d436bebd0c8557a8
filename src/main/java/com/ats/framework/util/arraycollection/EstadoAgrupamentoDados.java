/*
 * Holds per-column numeric sums for the current finalization pass (partial) and a snapshot from
 * the last completed pass (general), shared by all aggregates of one grouping.
 */
package com.ats.framework.util.arraycollection;

import java.util.HashMap;
import java.util.Map;

public class EstadoAgrupamentoDados {
	private Map<Integer, Double> totaisParciais = new HashMap<Integer, Double>();

	private Map<Integer, Double> totaisGerais = new HashMap<Integer, Double>();

	public void soma(int coluna, Object valor) {
		// se diferente nulo
		if (valor != null) {
			// verifica se numerico
			if (!(valor instanceof Number)) {
				return;
			}
		} else {
			valor = 0;
		}

		// verifica se primeiro-valor
		if (!totaisParciais.containsKey(coluna)) {
			totaisParciais.put(coluna, ((Number) valor).doubleValue());
		} else { // senao acumula ao parcial existente
			totaisParciais.put(coluna, totaisParciais.get(coluna).doubleValue() + ((Number) valor).doubleValue());
		}
	}

	public Double getTotalParcial(int coluna) {
		return totaisParciais.get(coluna);
	}

	public Double getTotalGeral(int coluna) {
		return totaisGerais.get(coluna);
	}

	public void resetaTotaisParciais() {
		totaisParciais.clear();
	}

	public boolean existeTotalGeral(int coluna) {
		return (totaisGerais.get(coluna) != null) ? true : false;
	}

	public void atualizaTotalGeral() {
		// Copies each partial into the general totals, overwriting them; columns missing from this
		// pass keep their old totals.
		for (Map.Entry<Integer, Double> entrada : totaisParciais.entrySet()) {
			totaisGerais.put(entrada.getKey(), entrada.getValue());
		}
	}
}
