package com.ats.framework.util;

import com.ats.framework.faces.converter.util.NumberConverterUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Classe utilitária para números
 * 
 */
public class NumberUtil {
	/**
	 * Formatos em cache, por número de casas decimais
	 */
	private static Map<Integer, NumberFormat> formats = new HashMap<Integer, NumberFormat>();

	/** Transforma um número em uma string preenchida com zeros
	 * 
	 * @param num {@linkplain Long}
	 * @param digits {@linkplain Integer}
	 * @return {@linkplain String}
	 */
	public static String strZero(final long num, final int digits) {
		StringBuilder sb = new StringBuilder();
		String snum = new StringBuilder().append(num).toString();
		// This pads up to digits and never truncates: strZero(42, 5) gives "00042", and a longer
		// number comes back unchanged.
		for (int i = snum.length(); i < digits; i++) {
			sb.append('0');
		}
		sb.append(snum);
		return sb.toString();
	}

	/**
	 * Converte um número positivo para uma notação alfabética (A-Z), como nas colunas do Excel:
	 * 
	 * <pre>
	 * 1 -&gt; "A"
	 * 26 -&gt; "Z"
	 * 27 -&gt; "AA"
	 * </pre>
	 * 
	 * O sistema de numeração não possui um símbolo que represente o zero.
	 * 
	 * @param num {@linkplain Number}
	 * @return
	 */
	public static String baseAlfa(final int num) {
		if (num <= 0) {
			throw new UnsupportedOperationException("Converted number must be greater than zero.");
		}
		int iBase = 26;
		// Integer.toString só aceita bases até Character.MAX_RADIX
		if (iBase > Character.MAX_RADIX) {
			throw new UnsupportedOperationException("This JRE can't convert to radix greater than "
					+ Character.MAX_RADIX);
		}
		StringBuilder sb = new StringBuilder();
		int resto = num;
		// Each step takes one digit from 1 to 26 from the right. For 28 the last digit is "B"
		// and the next is "A", giving "AB".
		while (resto > 0) {
			resto--;
			sb.insert(0, (char) ('A' + (resto % iBase)));
			resto /= iBase;
		}
		return sb.toString();
	}

	/**
	 * Converte uma Coluna do Excel (ex.: "AB") em um número comum
	 * 
	 * @param coluna
	 * @return
	 */
	public static int baseAlfa(String coluna) {
		// This is the inverse of baseAlfa(int): "AB" gives (1 * 26) + 1 + 1 = 28. Lowercase is
		// accepted, and an empty string throws at chs[0].
		coluna = coluna.trim().toUpperCase();
		char[] chs = coluna.toCharArray();
		int n = 0;
		if (chs.length > 1) {
			for (int i = 0; i < chs.length - 1; i++) {
				char ch = chs[i];
				n += ch - 'A' + 1;
				n *= 26;
			}
			n += chs[chs.length - 1] - 'A';
			n++;
		} else {
			n = chs[0] - 'A' + 1;
		}
		return n;
	}

	public static double aplicaPercentual(final double numero, final double percentual) {
		// The percentage is in percent units: aplicaPercentual(200, 15) is 30 and
		// descontaPercentual(200, 15) is 170.
		return numero * percentual * 0.01;
	}

	public static double descontaPercentual(final double numero, final double percentual) {
		return aplicaPercentual(numero, 100.0 - percentual);
	}

	/**
	 * Retorna true se a diferença entre os números for menor ou igual à tolerância.
	 * 
	 * @param n1
	 * @param n2
	 * @param tolerancia
	 * @return
	 */
	public static boolean igual(final double n1, final double n2, final double tolerancia) {
		boolean r;
		// The tolerance is inclusive, so a difference of exactly tolerancia counts as equal.
		if (Math.abs(n1 - n2) <= tolerancia) {
			r = true;
		} else {
			r = false;
		}
		return r;
	}

	/**
	 * Compara a igualdade entre dois números, considerando uma tolerância de 0.005.
	 * 
	 * @param n1 {@linkplain Number}
	 * @param n2 {@linkplain Number}
	 * @return {@linkplain Boolean}<br>
	 *         <br>
	 *         <code>true</code> se igual, <code>false</code> se não.
	 */
	public static boolean igual(final double n1, final double n2) {
		return igual(n1, n2, 0.005);
	}

	/**
	 * Compara a igualdade de um número com zero, considerando uma tolerância.
	 * 
	 * @param n {@linkplain Number}
	 * @param tolerancia {@linkplain Number}
	 * @return {@linkplain Boolean}<br>
	 *         <br>
	 *         <code>true</code> se igual a zero, <code>false</code> se não.
	 */
	public static boolean zero(final double n, final double tolerancia) {
		return igual(n, 0, tolerancia);
	}

	/**
	 * Compara a igualdade de um número com zero, considerando uma tolerância de 0.005.
	 * 
	 * @param n {@linkplain Number}
	 * @return {@linkplain Boolean}<br>
	 *         <br>
	 *         <code>true</code> se igual a zero, <code>false</code> se não.
	 */
	public static boolean zero(final double n) {
		return NumberUtil.zero(n, 0.005);
	}

	/**
	 * Calcula se o primeiro número é igual ou menor ao segundo, considerando um valor de tolerância (por padrão 0.005).
	 * 
	 * @param n1 {@linkplain Number}
	 * @param n2 {@linkplain Number}
	 * @param tolerancia {@linkplain Number}
	 * @return {@linkplain Boolean}<br>
	 *         <br>
	 *         <code>true</code> se menor ou igual, <code>false</code> se não.
	 */
	public static boolean menorIgual(final double n1, final double n2, final double tolerancia) {
		// This is true when n1 <= n2 + tolerancia, so 1.004 counts as less than or equal to 1.0.
		return ((n2 - n1) + tolerancia) >= 0;
	}

	public static boolean menorIgual(final double n1, final double n2) {
		return menorIgual(n1, n2, 0.005);
	}

	/**
	 * Calcula se o primeiro número é igual ou maior ao segundo, considerando um valor de tolerância (por padrão 0.005).
	 * 
	 * @param n1 {@linkplain Number}
	 * @param n2 {@linkplain Number}
	 * @param tolerancia {@linkplain Number}
	 * @return {@linkplain Boolean}<br>
	 *         <br>
	 *         <code>true</code> se maior ou igual, <code>false</code> se não.
	 */
	public static boolean maiorIgual(final double n1, final double n2, final double tolerancia) {
		return ((n1 - n2) + tolerancia) >= 0;
	}

	public static boolean maiorIgual(final double n1, final double n2) {
		return maiorIgual(n1, n2, 0.005);
	}

	/**
	 * Compara se um número está entre dois outros números.
	 * 
	 * @param n {@linkplain Number}
	 * @param min {@linkplain Number}
	 * @param max {@linkplain Number}
	 * @return {@linkplain Boolean}<br>
	 *         <br>
	 *         <code>true</code> se n estiver entre min e max, <code>false</code> se não.
	 */
	public static boolean entre(final double n, final double min, final double max) {
		// Both bounds are inclusive and no tolerance is applied.
		return n >= min && n <= max;
	}

	/**
	 * Arredonda <code>n</code> para o número de casas decimais informado.
	 * 
	 * @param decimais
	 * @return
	 */
	public static double toFixed(final double n, final int decimais) {
		double mul = Math.pow(10, decimais);
		// The tiny nudge lets values stored just below a half round up. 1.005 * 100 is
		// 100.49999999999999 in double, and with the nudge it rounds to 101, giving 1.01.
		return (Math.round((n * mul) + 0.0000001)) / mul;
	}

	public static String formatMoney(final double valor) {
		return formatNumber(valor, 2);
	}

	public static String formatPercent(final double valor) {
		return formatNumber(valor, 2);
	}

	/**
	 * Formata um número de acordo com o número de casas decimais.
	 * 
	 * @param valor
	 * @param decimais {@linkplain Integer}
	 * @return {@linkplain String}
	 */
	public static String formatNumber(final double valor, final int decimais) {
		NumberFormat formatter = (NumberFormat) getFormat(decimais).clone();
		return formatter.format(valor);
	}

	/**
	 * Transforma uma string de um número recuperada através da página em um double.
	 * 
	 * @param str
	 * @return
	 */
	public static double fromLocalizedString(final String str) {
		return NumberConverterUtil.converteDouble(str);
	}

	public static long longFromLocalizedString(final String str) {
		// The rounding goes half up, so 2.5 becomes 3.
		return Math.round(fromLocalizedString(str));
	}

	/**
	 * montaMascara(3, 2) gives "##0.00". A decimal of zero or less omits the point.
	 */
	public static String montaMascara(final int inteira, final int decimal) {
		StringBuilder sb = new StringBuilder();
		for (int i = inteira - 1; i > 0; i--) {
			sb.append('#');
			if (i % 3 == 0) {
				sb.append(',');
			}
		}
		sb.append('0');
		if (decimal > 0) {
			sb.append('.');
			for (int i = 0; i < decimal; i++) {
				sb.append('0');
			}
		}
		return sb.toString();
	}

	public static List<Double> fromLocalizedStringList(final List<String> a) {
		if (a == null) {
			// A null list yields null, not an empty list.
			return null;
		}
		List<Double> lista = new ArrayList<Double>(a.size());
		for (String s : a) {
			lista.add(fromLocalizedString(s));
		}
		return lista;
	}

	/**
	 * Converte bytes em caracteres hexadecimais (maiúsculos).
	 * 
	 * @param ba
	 * @return
	 */
	public static char[] toHex(final byte... ba) {
		// Each byte yields two uppercase hex digits, so {0x1F, -1} gives "1FFF". The mask drops
		// the sign bits that >> carries into negative bytes.
		char[] ca = new char[ba.length * 2];
		int i = 0;
		int j = 0;
		while (i != ba.length) {
			byte b = ba[i];
			ca[j] = hexNibble((b >> 4) & 0xF);
			ca[j + 1] = hexNibble(b & 0xF);
			i++;
			j += 2;
		}
		return ca;
	}

	public static byte[] fromHex(final char... ca) {
		// An odd-length input ignores the last character. "FF" parses to 255 and becomes -1 after
		// the byte cast. A non-hex character throws NumberFormatException.
		byte[] ba = new byte[ca.length / 2];
		int i = 0;
		int j = 0;
		while (i != ba.length) {
			String s = new String(ca, j, 2);
			ba[i] = (byte) Integer.parseInt(s, 16);
			i++;
			j += 2;
		}
		return ba;
	}

	public static Double parseDouble(final String str) {
		if (NullUtil.isEmpty(str)) {
			return null;
		}
		// Input must use comma as the decimal mark, because every point is removed as a grouping
		// separator: "1.234,56" becomes 1234.56.
		String novaStr = str.trim().replace(".", "").replace(',', '.');
		return Double.parseDouble(novaStr);
	}

	public static Long parseLong(final String str) {
		// Points are removed, but the text is not trimmed and a comma is not accepted.
		return NullUtil.isEmpty(str) ? null : Long.parseLong(str.replace(".", ""));
	}

	public static Integer parseInt(final String str) {
		return NullUtil.isEmpty(str) ? null : Integer.parseInt(str.replace(".", ""));
	}

	private static char hexNibble(final int b) {
		return (char) (b < 10 ? '0' + b : 'A' + b - 10);
	}

	public static synchronized NumberFormat getFormat(final int decimais) {
		// One format is kept per decimal count and handed to every caller, so changing the
		// returned instance affects later calls. formatNumber(1234.5, 2) gives "1.234,50".
		NumberFormat format = formats.get(decimais);
		if (format == null) {
			format = DecimalFormat.getInstance(new Locale("pt", "BR"));
			format.setMinimumFractionDigits(decimais);
			format.setMaximumFractionDigits(decimais);
			formats.put(decimais, format);
		}

		return format;
	}

	public static double somaDoubles(final Number... numbers) {
		double total = 0;
		// Null numbers are skipped, and an empty call sums to 0.
		for (Number n : numbers) {
			if (n != null) {
				total += n.doubleValue();
			}
		}
		return total;
	}

	public static double log(final double a, final double b) {
		// This changes the base of the logarithm: log(8, 2) is 3 up to floating-point error.
		return Math.log(a) / Math.log(b);
	}

	public static double log2(final double a) {
		return log(a, 2);
	}

	public static Integer nullableInteger(final Number n) {
		return n == null ? null : n.intValue();
	}

	public static Long nullableLong(final Number n) {
		return n == null ? null : n.longValue();
	}
}
