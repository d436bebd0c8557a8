package org.brazilutils.br.cpfcnpj;

/**
 * Stand-in for org.brazilutils.br.cpfcnpj.CpfCnpj of the outside BrazilUtils library, which no
 * registry serves. Valida os dígitos verificadores (módulo 11) de um CPF (11 dígitos) ou CNPJ
 * (14 dígitos). Pontos, barras, hífens e espaços da máscara são ignorados; outro caractere
 * invalida o número.
 */
public class CpfCnpj {

	private static final int[] PESOS_CNPJ = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	private final String numero;

	public CpfCnpj(String valor) {
		this.numero = somenteDigitos(valor);
	}

	/**
	 * @return verdadeiro quando é um CPF ou um CNPJ com dígitos verificadores corretos
	 */
	public boolean isValid() {
		return isCpf() || isCnpj();
	}

	/**
	 * @return verdadeiro quando tem 11 dígitos e os dois verificadores do CPF conferem
	 */
	public boolean isCpf() {
		if (numero == null || numero.length() != 11) {
			return false;
		}
		for (int n = 9; n <= 10; n++) {
			int soma = 0;
			for (int i = 0; i < n; i++) {
				soma += digito(i) * (n + 1 - i);
			}
			if (digito(n) != dv(soma)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return verdadeiro quando tem 14 dígitos e os dois verificadores do CNPJ conferem
	 */
	public boolean isCnpj() {
		if (numero == null || numero.length() != 14) {
			return false;
		}
		for (int n = 12; n <= 13; n++) {
			int soma = 0;
			for (int i = 0; i < n; i++) {
				soma += digito(i) * PESOS_CNPJ[i + 13 - n];
			}
			if (digito(n) != dv(soma)) {
				return false;
			}
		}
		return true;
	}

	private static int dv(int soma) {
		final int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	private int digito(int posicao) {
		return numero.charAt(posicao) - '0';
	}

	private static String somenteDigitos(String valor) {
		if (valor == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (char c : valor.toCharArray()) {
			if (c >= '0' && c <= '9') {
				sb.append(c);
			} else if (c != '.' && c != '-' && c != '/' && c != ' ') {
				return null;
			}
		}
		return sb.toString();
	}
}
