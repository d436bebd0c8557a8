/*
 * Validates a state registration number by looking up a per-state validator, keyed by the
 * two-letter state code, in a static map that is filled once when the class loads; getInstance
 * trims and uppercases the code and returns null for a null or unknown one. Every map value
 * extends Validador, whose validar returns false for null, uppercases the input and drops dots,
 * hyphens, slashes and spaces, rejects anything that is not all digits or a 'P' followed by
 * digits, and only then runs the state's own length, prefix and check-digit rules. Those rules
 * share the weighted-sum helper soma and the modulo-11 check dv, where ZERO_SE_10_11 maps a result
 * of 10 or 11 to zero and ZERO_SE_RESTO_MENOR_2 gives zero when the remainder is 0 or 1.
 */
package br.gov.sintegra.ie;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for br.gov.sintegra.ie.InscricaoEstadualFactory of the outside SINTEGRA inscrição
 * estadual library, which no registry serves. Dá o validador de inscrição estadual de uma UF,
 * com os tamanhos e os cálculos de dígitos verificadores publicados pelo SINTEGRA para cada
 * estado; null para uma sigla desconhecida. Pontos, barras e hífens da máscara são ignorados.
 */
public final class InscricaoEstadualFactory {

	private static final int ZERO_SE_10_11 = 1;
	private static final int ZERO_SE_RESTO_MENOR_2 = 2;

	private static final Map<String, InscricaoEstadual> VALIDADORES = new HashMap<String, InscricaoEstadual>();

	static {
		VALIDADORES.put("AC", new Validador() {
			boolean valida(String n) {
				return n.length() == 13 && n.startsWith("01")
						&& dv(n, 11, pesos(4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_10_11)
						&& dv(n, 12, pesos(5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_10_11);
			}
		});
		VALIDADORES.put("AL", new Validador() {
			boolean valida(String n) {
				if (n.length() != 9 || !n.startsWith("24")) {
					return false;
				}
				int d = (soma(n, 8, pesos(9, 8, 7, 6, 5, 4, 3, 2)) * 10) % 11;
				return digito(n, 8) == (d == 10 ? 0 : d);
			}
		});
		VALIDADORES.put("AP", new Validador() {
			boolean valida(String n) {
				if (n.length() != 9 || !n.startsWith("03")) {
					return false;
				}
				final long numero = Long.parseLong(n.substring(0, 8));
				int p = 0;
				int d = 0;
				if (numero >= 3000001L && numero <= 3017000L) {
					p = 5;
				} else if (numero >= 3017001L && numero <= 3019022L) {
					p = 9;
					d = 1;
				}
				int dv = 11 - ((p + soma(n, 8, pesos(9, 8, 7, 6, 5, 4, 3, 2))) % 11);
				if (dv == 10) {
					dv = 0;
				} else if (dv == 11) {
					dv = d;
				}
				return digito(n, 8) == dv;
			}
		});
		VALIDADORES.put("AM", new Validador() {
			boolean valida(String n) {
				if (n.length() != 9) {
					return false;
				}
				final int s = soma(n, 8, pesos(9, 8, 7, 6, 5, 4, 3, 2));
				final int dv = s < 11 ? 11 - s : restoMenorQue2(s);
				return digito(n, 8) == dv;
			}
		});
		VALIDADORES.put("BA", new Validador() {
			boolean valida(String n) {
				if (n.length() != 8 && n.length() != 9) {
					return false;
				}
				final int base = n.length() - 2;
				final char referencia = n.length() == 8 ? n.charAt(0) : n.charAt(1);
				final boolean modulo10 = "0123458".indexOf(referencia) >= 0;
				final int[] p2 = pesosDecrescentes(base + 1);
				final int s2 = soma(n, base, p2);
				final int dv2 = modulo10 ? (10 - s2 % 10) % 10 : restoMenorQue2(s2);
				if (digito(n, base + 1) != dv2) {
					return false;
				}
				final String comDv2 = n.substring(0, base) + dv2;
				final int s1 = soma(comDv2, base + 1, pesosDecrescentes(base + 2));
				final int dv1 = modulo10 ? (10 - s1 % 10) % 10 : restoMenorQue2(s1);
				return digito(n, base) == dv1;
			}
		});
		VALIDADORES.put("CE", modulo11(9, null, ZERO_SE_10_11));
		VALIDADORES.put("DF", new Validador() {
			boolean valida(String n) {
				return n.length() == 13 && n.startsWith("07")
						&& dv(n, 11, pesos(4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_10_11)
						&& dv(n, 12, pesos(5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_10_11);
			}
		});
		VALIDADORES.put("ES", modulo11(9, null, ZERO_SE_RESTO_MENOR_2));
		VALIDADORES.put("GO", new Validador() {
			boolean valida(String n) {
				if (n.length() != 9 || !(n.startsWith("10") || n.startsWith("11") || n.startsWith("15")
						|| n.startsWith("2"))) {
					return false;
				}
				if (n.startsWith("11094402")) {
					return digito(n, 8) == 0 || digito(n, 8) == 1;
				}
				final int r = soma(n, 8, pesos(9, 8, 7, 6, 5, 4, 3, 2)) % 11;
				final long numero = Long.parseLong(n.substring(0, 8));
				int dv;
				if (r == 0) {
					dv = 0;
				} else if (r == 1) {
					dv = numero >= 10103105L && numero <= 10119997L ? 1 : 0;
				} else {
					dv = 11 - r;
				}
				return digito(n, 8) == dv;
			}
		});
		VALIDADORES.put("MA", modulo11(9, "12", ZERO_SE_RESTO_MENOR_2));
		VALIDADORES.put("MT", new Validador() {
			boolean valida(String n) {
				if (n.length() > 11) {
					return false;
				}
				final String m = zerosEsquerda(n, 11);
				return dv(m, 10, pesos(3, 2, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
			}
		});
		VALIDADORES.put("MS", modulo11(9, "28", ZERO_SE_10_11));
		VALIDADORES.put("MG", new Validador() {
			boolean valida(String n) {
				if (n.length() != 13) {
					return false;
				}
				final String comZero = n.substring(0, 3) + "0" + n.substring(3, 11);
				int s = 0;
				for (int i = 0; i < comZero.length(); i++) {
					final int produto = digito(comZero, i) * (i % 2 == 0 ? 1 : 2);
					s += produto / 10 + produto % 10;
				}
				final int dv1 = (10 - s % 10) % 10;
				return digito(n, 11) == dv1
						&& dv(n, 12, pesos(3, 2, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
			}
		});
		VALIDADORES.put("PA", modulo11(9, "15", ZERO_SE_RESTO_MENOR_2));
		VALIDADORES.put("PB", modulo11(9, null, ZERO_SE_10_11));
		VALIDADORES.put("PR", new Validador() {
			boolean valida(String n) {
				return n.length() == 10 && dv(n, 8, pesos(3, 2, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2)
						&& dv(n, 9, pesos(4, 3, 2, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
			}
		});
		VALIDADORES.put("PE", new Validador() {
			boolean valida(String n) {
				if (n.length() == 9) {
					return dv(n, 7, pesos(8, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2)
							&& dv(n, 8, pesos(9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
				}
				if (n.length() == 14) {
					int dv = 11 - soma(n, 13, pesos(5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2)) % 11;
					return digito(n, 13) == (dv > 9 ? dv - 10 : dv);
				}
				return false;
			}
		});
		VALIDADORES.put("PI", modulo11(9, null, ZERO_SE_10_11));
		VALIDADORES.put("RJ", new Validador() {
			boolean valida(String n) {
				return n.length() == 8 && dv(n, 7, pesos(2, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
			}
		});
		VALIDADORES.put("RN", new Validador() {
			boolean valida(String n) {
				if ((n.length() != 9 && n.length() != 10) || !n.startsWith("20")) {
					return false;
				}
				final int base = n.length() - 1;
				int d = (soma(n, base, pesosDecrescentes(base + 1)) * 10) % 11;
				return digito(n, base) == (d == 10 ? 0 : d);
			}
		});
		VALIDADORES.put("RS", new Validador() {
			boolean valida(String n) {
				return n.length() == 10 && dv(n, 9, pesos(2, 9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_10_11);
			}
		});
		VALIDADORES.put("RO", new Validador() {
			boolean valida(String n) {
				if (n.length() == 14) {
					int dv = 11 - soma(n, 13, pesos(6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)) % 11;
					return digito(n, 13) == (dv >= 10 ? dv - 10 : dv);
				}
				if (n.length() == 9) {
					int s = 0;
					final int[] p = pesos(6, 5, 4, 3, 2);
					for (int i = 0; i < 5; i++) {
						s += digito(n, i + 3) * p[i];
					}
					int dv = 11 - s % 11;
					return digito(n, 8) == (dv >= 10 ? dv - 10 : dv);
				}
				return false;
			}
		});
		VALIDADORES.put("RR", new Validador() {
			boolean valida(String n) {
				return n.length() == 9 && n.startsWith("24")
						&& digito(n, 8) == soma(n, 8, pesos(1, 2, 3, 4, 5, 6, 7, 8)) % 9;
			}
		});
		VALIDADORES.put("SC", modulo11(9, null, ZERO_SE_RESTO_MENOR_2));
		VALIDADORES.put("SP", new Validador() {
			boolean valida(String n) {
				final int[] p1 = pesos(1, 3, 4, 5, 6, 7, 8, 10);
				if (n.length() == 13 && n.charAt(0) == 'P') {
					final String r = n.substring(1);
					return somenteNumeros(r) && digito(r, 8) == (soma(r, 8, p1) % 11) % 10;
				}
				return n.length() == 12 && somenteNumeros(n) && digito(n, 8) == (soma(n, 8, p1) % 11) % 10
						&& digito(n, 11) == (soma(n, 11, pesos(3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2)) % 11) % 10;
			}
		});
		VALIDADORES.put("SE", modulo11(9, null, ZERO_SE_10_11));
		VALIDADORES.put("TO", new Validador() {
			boolean valida(String n) {
				if (n.length() == 9) {
					return dv(n, 8, pesos(9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
				}
				if (n.length() != 11 || !"01 02 03 99".contains(n.substring(2, 4))) {
					return false;
				}
				return dv(n.substring(0, 2) + n.substring(4), 8, pesos(9, 8, 7, 6, 5, 4, 3, 2), ZERO_SE_RESTO_MENOR_2);
			}
		});
	}

	private InscricaoEstadualFactory() {
	}

	/**
	 * @return o validador da UF (sigla, maiúsculas ou minúsculas), ou null quando não há
	 */
	public static InscricaoEstadual getInstance(String uf) {
		return uf == null ? null : VALIDADORES.get(uf.trim().toUpperCase());
	}

	private abstract static class Validador implements InscricaoEstadual {

		public boolean validar(String inscricaoEstadual) {
			if (inscricaoEstadual == null) {
				return false;
			}
			final StringBuilder sb = new StringBuilder();
			for (char c : inscricaoEstadual.trim().toUpperCase().toCharArray()) {
				if (c != '.' && c != '-' && c != '/' && c != ' ') {
					sb.append(c);
				}
			}
			final String n = sb.toString();
			if (n.isEmpty() || (!somenteNumeros(n) && !(n.charAt(0) == 'P' && somenteNumeros(n.substring(1))))) {
				return false;
			}
			return valida(n);
		}

		abstract boolean valida(String numero);
	}

	/** Nove dígitos, pesos 9 a 2 sobre os oito primeiros, prefixo opcional. */
	private static Validador modulo11(final int tamanho, final String prefixo, final int regra) {
		return new Validador() {
			boolean valida(String n) {
				return n.length() == tamanho && (prefixo == null || n.startsWith(prefixo))
						&& dv(n, tamanho - 1, pesosDecrescentes(tamanho), regra);
			}
		};
	}

	/** Confere o dígito na posição dada, calculado sobre os anteriores pelo módulo 11. */
	private static boolean dv(String n, int posicao, int[] pesos, int regra) {
		if (!somenteNumeros(n)) {
			return false;
		}
		final int s = soma(n, posicao, pesos);
		final int dv;
		if (regra == ZERO_SE_10_11) {
			final int d = 11 - s % 11;
			dv = d >= 10 ? 0 : d;
		} else {
			dv = restoMenorQue2(s);
		}
		return digito(n, posicao) == dv;
	}

	private static int restoMenorQue2(int soma) {
		final int r = soma % 11;
		return r < 2 ? 0 : 11 - r;
	}

	private static int soma(String n, int quantidade, int[] pesos) {
		int s = 0;
		for (int i = 0; i < quantidade; i++) {
			s += digito(n, i) * pesos[i];
		}
		return s;
	}

	private static int[] pesos(int... pesos) {
		return pesos;
	}

	/** Pesos de (quantidade) até 2, para os (quantidade - 1) primeiros dígitos. */
	private static int[] pesosDecrescentes(int quantidade) {
		final int[] p = new int[quantidade - 1];
		for (int i = 0; i < p.length; i++) {
			p[i] = quantidade - i;
		}
		return p;
	}

	private static int digito(String n, int posicao) {
		return n.charAt(posicao) - '0';
	}

	private static boolean somenteNumeros(String n) {
		for (int i = 0; i < n.length(); i++) {
			if (!Character.isDigit(n.charAt(i))) {
				return false;
			}
		}
		return !n.isEmpty();
	}

	private static String zerosEsquerda(String n, int tamanho) {
		final StringBuilder sb = new StringBuilder();
		for (int i = n.length(); i < tamanho; i++) {
			sb.append('0');
		}
		return sb.append(n).toString();
	}
}
