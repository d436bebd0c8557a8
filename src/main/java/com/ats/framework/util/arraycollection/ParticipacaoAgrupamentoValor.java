/*
 * Gives a group's share of one column's grand total as a percentage, using the totals from the
 * previous finalization pass.
 */
package com.ats.framework.util.arraycollection;

public class ParticipacaoAgrupamentoValor implements AgrupamentoValor {

	private int colunaAcumular;

	private Object[] linha;

	private EstadoAgrupamentoDados estadoAgrupamento;

	/**
	 * @param colunaAcumular
	 * @param linha
	 * @param estadoAgrupamento
	 */
	public ParticipacaoAgrupamentoValor(int colunaAcumular, Object[] linha, EstadoAgrupamentoDados estadoAgrupamento) {
		this.colunaAcumular = colunaAcumular;
		this.linha = linha;
		this.estadoAgrupamento = estadoAgrupamento;
	}

	@Override
	public Object get() {
		// total geral
		Object valor = linha[colunaAcumular];
		Double totalGeral = estadoAgrupamento.getTotalGeral(colunaAcumular);
		// A zero grand total yields 0.0; otherwise, for example, 30 out of 120 gives 25.0.
		if (totalGeral == 0) {
			return 0d;
		}
		return (((Number) valor).doubleValue() * 100) / totalGeral;
	}

	@Override
	public boolean pronto() {
		// False on the first pass, because general totals exist only after atualizaTotalGeral has
		// run.
		return estadoAgrupamento.existeTotalGeral(colunaAcumular);
	}

	@Override
	public void registra(Object valor, Object[] linha) {
	}

}
