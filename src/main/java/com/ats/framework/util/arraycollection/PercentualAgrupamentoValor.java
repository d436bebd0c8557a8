/*
 * Computes one column as a percentage of another within the same group row.
 */
package com.ats.framework.util.arraycollection;

public class PercentualAgrupamentoValor implements AgrupamentoValor {

	private Object[] linha;

	private int numerador;

	private int denominador;

	/**
	 * @param linha
	 * @param numerador
	 * @param denominador
	 */
	public PercentualAgrupamentoValor(Object[] linha, int numerador, int denominador) {
		this.linha = linha;
		this.numerador = numerador;
		this.denominador = denominador;
	}

	@Override
	public Object get() {
		// Example: numerator 25 and denominator 200 give 12.5; a zero denominator gives 0.0.
		double v1 = ((Number) (linha[numerador])).doubleValue();
		double v2 = ((Number) (linha[denominador])).doubleValue();
		if (v2 == 0) {
			return (double) 0;
		}
		return (v1 * 100) / v2;
	}

	@Override
	public void registra(Object valor, Object[] linha) {
		// nao implementado
	}

	@Override
	public boolean pronto() {
		// Waits until both source cells have been replaced by plain values, since an unresolved
		// cell would not cast to Number.
		if ((linha[numerador] != null && linha[numerador] instanceof AgrupamentoValor) || (linha[denominador] != null && linha[denominador] instanceof AgrupamentoValor)) {
			return false;
		}
		return true;
	}
}
