package com.ats.framework.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.brazilutils.br.cpfcnpj.CpfCnpj;

/**
 * Classe utilitária para manipulação de identificação dos tipos de pessoas (natural/física CPF) e jurídica (CNPJ).
 */
public class CNPJCPFUtil {

	/**
	 * Left-pads to 14 digits, so 191 becomes 00000000000191.
	 */
	private static final NumberFormat FORMATO_NUMERICO_CNPJ = new DecimalFormat("00000000000000");

	private CNPJCPFUtil() {
	}

	/**
	 * @return {@code true} se {@code cpf} tiver 11 dígitos e for um CPF válido
	 */
	public static boolean isCpf(final String cpf) {
		// Non-digits are left out of the count, so input with dots and a hyphen is judged by its
		// 11 digits.
		if (esperadaQuantidadeDigitos(cpf, 11)) {
			final CpfCnpj cpfCnpj = new CpfCnpj(StringUtil.somenteDigitos(cpf));
			return cpfCnpj.isCpf();
		} else
			return false;
	}

	/**
	 * @return {@code cpf} preenchido com pontos e hífen
	 */
	public static String formataCpf(String cpf) {
		if (cpf == null) {
			return null;
		} else {
			cpf = StringUtil.somenteDigitos(cpf);
			final StringBuilder saida = new StringBuilder(cpf);
			if (isCpf(cpf)) {
				// Each insert shifts the later positions, hence 3, 7 and 11: 12345678909 becomes
				// 123.456.789-09.
				saida.insert(3, '.').insert(7, '.').insert(11, '-');
				return saida.toString();
			} else {
				return cpf;
			}
		}
	}

	/** @return representação numérica de {@code cpf} */
	public static String removeFormatacao(final String cpf) {
		return StringUtil.somenteDigitos(cpf);
	}

	/**
	 * @return {@code true} se {@code s} tiver 14 dígitos e for um CNPJ válido
	 */
	public static boolean isCnpj(final String s) {
		if (esperadaQuantidadeDigitos(s, 14)) {
			final CpfCnpj cpfCnpj = new CpfCnpj(StringUtil.somenteDigitos(s));
			return cpfCnpj.isCnpj();
		} else
			return false;
	}

	/**
	 * @return {@code cnpj} preenchido com separadores
	 */
	public static String formataCnpj(final String cnpj) {
		if (cnpj == null)
			return null;

		final String digits = StringUtil.somenteDigitos(cnpj);
		final StringBuilder saida = new StringBuilder(digits);
		if (isCnpj(digits)) {
			// Positions 2, 6, 10 and 15 account for the earlier inserts: 12345678000195 becomes
			// 12.345.678/0001-95.
			saida.insert(2, '.').insert(6, '.').insert(10, '/').insert(15, '-');
			return saida.toString();
		} else
			return digits;
	}

	/**
	 * @return {@code cnpj} preenchido com separadores
	 */
	public static String formataCnpj(final Long cnpj) {
		return formataCnpj(toCnpj(cnpj));
	}

	public static long toLong(final String cnpj) {
		if (NullUtil.isEmpty(cnpj))
			return 0;

		final String s = cnpj.replaceAll("\\D+", "");
		// More than 19 digits overflows long and throws NumberFormatException.
		return s.isEmpty() ? 0 : Long.parseLong(s);
	}

	public static String toCnpj(final Long cnpj) {
		// null stays null, and 0 becomes empty text instead of fourteen zeros.
		synchronized (FORMATO_NUMERICO_CNPJ) {
			return cnpj == null ? null : cnpj == 0L ? "" : FORMATO_NUMERICO_CNPJ.format(cnpj);
		}
	}

	/**
	 * Valida se o número de caracteres de {@code s}, desconsiderando os caracteres não
	 * numéricos, é compatível com o número esperado
	 *
	 * @return {@code true} se length(s)=len
	 */
	private static boolean esperadaQuantidadeDigitos(final String s, final int len) {
		if (s == null) {
			return false;
		} else if (StringUtil.somenteDigitos(s).length() == len) {
			return true;
		} else {
			return false;
		}
	}

}
