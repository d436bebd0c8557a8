package com.ats.documentofiscal.model.util;

/**
 * Cálculos da chave de acesso da NF-e e do CT-e.
 */
public final class ChaveNFeUtil {

	private ChaveNFeUtil() {
	}

	/**
	 * Dígito verificador (módulo 11) dos 43 primeiros dígitos da chave: each digit, from the right,
	 * is weighted 2 to 9 and back to 2; a remainder of 0 or 1 gives 0, any other gives 11 minus it.
	 * 
	 * @param chaveSemDV os 43 dígitos da chave, sem o verificador.
	 * @return o dígito, de 0 a 9.
	 */
	public static int calculaDV(String chaveSemDV) {
		int soma = 0;
		int peso = 2;
		for (int i = chaveSemDV.length() - 1; i >= 0; i--) {
			soma += Character.digit(chaveSemDV.charAt(i), 10) * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
