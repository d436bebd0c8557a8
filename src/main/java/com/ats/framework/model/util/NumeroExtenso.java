package com.ats.framework.model.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Um valor em reais por extenso (toString), para recibos e relatórios: 1234.56 dá "mil duzentos e
 * trinta e quatro reais e cinquenta e seis centavos".
 */
public class NumeroExtenso {

	private static final String[]	UNIDADES	= { "zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito",
			"nove", "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove" };

	private static final String[]	DEZENAS		= { "", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta",
			"setenta", "oitenta", "noventa" };

	private static final String[]	CENTENAS	= { "", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos",
			"seiscentos", "setecentos", "oitocentos", "novecentos" };

	/**
	 * Nomes das classes de mil em diante, no singular e no plural.
	 */
	private static final String[][]	CLASSES		= { { "", "" }, { "mil", "mil" }, { "milhão", "milhões" },
			{ "bilhão", "bilhões" }, { "trilhão", "trilhões" } };

	private final BigDecimal		valor;

	/**
	 * @param valor
	 *            O valor, arredondado aos centavos; nulo vale zero.
	 */
	public NumeroExtenso(Number valor) {
		this.valor = (valor == null ? BigDecimal.ZERO : new BigDecimal(valor.toString())).setScale(2,
				RoundingMode.HALF_UP).abs();
	}

	/**
	 * O valor no formato decimal brasileiro, com separador de milhar: 1.234,56.
	 */
	public String decimalFormat() {
		return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(valor);
	}

	@Override
	public String toString() {
		long reais = valor.longValue();
		int centavos = valor.remainder(BigDecimal.ONE).movePointRight(2).intValue();
		StringBuilder sb = new StringBuilder();
		if (reais > 0) {
			sb.append(inteiroPorExtenso(reais));
			// "um milhão de reais", mas "um milhão e cem reais".
			if (reais >= 1000000 && reais % 1000000 == 0) {
				sb.append(" de");
			}
			sb.append(reais == 1 ? " real" : " reais");
		}
		if (centavos > 0) {
			if (sb.length() > 0) {
				sb.append(" e ");
			}
			sb.append(inteiroPorExtenso(centavos)).append(centavos == 1 ? " centavo" : " centavos");
		}
		if (sb.length() == 0) {
			sb.append("zero reais");
		}
		return sb.toString();
	}

	/**
	 * O número inteiro por extenso; o último grupo de três dígitos vem após "e" quando é menor que
	 * cem ou uma centena exata; os demais, após vírgula (ou espaço, depois de "mil").
	 */
	static String inteiroPorExtenso(long numero) {
		if (numero == 0) {
			return UNIDADES[0];
		}
		List<Integer> grupos = new ArrayList<Integer>();
		for (long n = numero; n > 0; n /= 1000) {
			grupos.add((int) (n % 1000));
		}
		List<String> partes = new ArrayList<String>();
		List<Integer> classes = new ArrayList<Integer>();
		int ultimo = -1;
		for (int i = grupos.size() - 1; i >= 0; i--) {
			int grupo = grupos.get(i);
			if (grupo == 0) {
				continue;
			}
			String texto;
			if (i == 1 && grupo == 1) {
				texto = "mil";
			} else {
				texto = centenaPorExtenso(grupo);
				if (i > 0) {
					texto += " " + CLASSES[i][grupo == 1 ? 0 : 1];
				}
			}
			partes.add(texto);
			classes.add(i);
			ultimo = grupo;
		}
		StringBuilder sb = new StringBuilder(partes.get(0));
		for (int i = 1; i < partes.size(); i++) {
			boolean ultimaParte = i == partes.size() - 1;
			if (ultimaParte && grupos.get(0) != 0 && (ultimo < 100 || ultimo % 100 == 0)) {
				sb.append(" e ");
			} else {
				sb.append(classes.get(i - 1) == 1 ? " " : ", ");
			}
			sb.append(partes.get(i));
		}
		return sb.toString();
	}

	private static String centenaPorExtenso(int numero) {
		if (numero == 100) {
			return "cem";
		}
		int centena = numero / 100;
		int resto = numero % 100;
		StringBuilder sb = new StringBuilder();
		if (centena > 0) {
			sb.append(CENTENAS[centena]);
		}
		if (resto > 0) {
			if (sb.length() > 0) {
				sb.append(" e ");
			}
			if (resto < 20) {
				sb.append(UNIDADES[resto]);
			} else {
				sb.append(DEZENAS[resto / 10]);
				if (resto % 10 > 0) {
					sb.append(" e ").append(UNIDADES[resto % 10]);
				}
			}
		}
		return sb.toString();
	}
}
