package com.ats.framework.util;

public class DoubleUtil {
	/**
	 * The nudge rescues values stored just below a half: round(2.675, 2) scales to just under
	 * 267.5 yet returns 2.68.
	 */
	public static double round(double numero, int precisao) {
		double multiplicador = Math.pow(10, precisao);
		numero *= multiplicador;

		// Por alguns problemas com valores exatos por conta da precisão de
		// double, então corrigimos o valor somando algo para evitar perda de
		// precisão com valores exatos.
		numero = Math.round(numero + 0.0000001);
		numero /= multiplicador;
		
		return numero;
	}

	public static double trunc(double numero, int precisao) {
		double multiplicador = Math.pow(10, precisao);
		numero *= multiplicador;

		// The cast truncates toward zero: trunc(-1.239, 2) gives -1.23.
		numero = (long) numero;

		numero /= multiplicador;
		return numero;
	}

	public static double arredondaValor(double n) {

		return NumberUtil.toFixed(n, 2);
	}

	/**
	 * Floor of 2: 1.5 gives 2, 1.2345 gives 4.
	 */
	public static Integer quantidadeDecimais(Double numero) {
		String quant = Double.toString(numero);
		String quantDecimais = quant.substring(quant.indexOf('.') + 1, quant.length());

		Integer quantidade;

		if (quantDecimais.length() <= 2) {
			quantidade = 2;
		} else {
			quantidade = quantDecimais.length();
		}

		return quantidade;
	}

}
