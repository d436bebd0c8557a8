/*
 * Counts the distinct values of one column across a group's rows; null counts as one value.
 */
package com.ats.framework.util.arraycollection;

import java.util.HashSet;
import java.util.Set;

public class ContagemDistintaAgrupamentoValor implements AgrupamentoValor {

	private int colunaAcumular;

	private Set<Object> distintos = new HashSet<Object>();

	/**
	 * @param colunaAcumular
	 */
	public ContagemDistintaAgrupamentoValor(int colunaAcumular) {
		super();
		this.colunaAcumular = colunaAcumular;
	}

	@Override
	public void registra(Object valor, Object[] linha) {
		// Reads the source row, not valor, so the counted column may differ from this cell.
		distintos.add(linha[colunaAcumular]);
	}

	@Override
	public boolean pronto() {
		return true;
	}

	@Override
	public Object get() {
		return distintos.size();
	}
}
