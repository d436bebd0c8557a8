/*
 * Gives a running total for a grouped row: the sum of one column over the groups processed so far
 * in this pass, including this one.
 */
package com.ats.framework.util.arraycollection;

public class AcumuladoAgrupamentoValor implements AgrupamentoValor {

	private int colunaAcumular;

	private Object[] linha;

	private EstadoAgrupamentoDados estadoAgrupamento;

	/**
	 * @param colunaAcumular
	 * @param linha
	 * @param estadoAgrupamento
	 */
	public AcumuladoAgrupamentoValor(int colunaAcumular, Object[] linha, EstadoAgrupamentoDados estadoAgrupamento) {
		this.colunaAcumular = colunaAcumular;
		this.linha = linha;
		this.estadoAgrupamento = estadoAgrupamento;
	}

	@Override
	public Object get() {
		return estadoAgrupamento.getTotalParcial(colunaAcumular);
	}

	@Override
	public boolean pronto() {
		// Ready only once this row's source column has been resolved to a plain value.
		Object o = linha[colunaAcumular];
		if (o != null && o instanceof AgrupamentoValor) {
			return false;
		}
		return true;
	}

	@Override
	public void registra(Object valor, Object[] linha) {
	}

}
