package com.ats.arquivofiscal.util;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Utilitário para implementações de {@link ValorCampoArquivoFiscal}.
 */
public class ValorCampoArquivoFiscalUtil {

	/**
	 * Construtor privado.
	 */
	private ValorCampoArquivoFiscalUtil() {
		// construtor privado.
	}

	/**
	 * Monta um mapa no qual a chave é o retorno de {@link ValorCampoArquivoFiscal#getValorArquivoFiscal()} e o valor é
	 * o {@link ValorCampoArquivoFiscal}.
	 * 
	 * @param classe
	 *            classe dos valores
	 * @return um mapa
	 */
	public static <T extends ValorCampoArquivoFiscal> Map<String, T> montaMapaValores(Class<T> classe) {

		Map<String, T> mapa = new HashMap<String, T>();

		// classe must be an enum type. For any other class getEnumConstants() returns null. If two
		// constants share a value, the later one replaces the earlier in the map.
		for (ValorCampoArquivoFiscal valor : classe.getEnumConstants()) {
			mapa.put(valor.getValorArquivoFiscal(), classe.cast(valor));
		}

		return mapa;
	}

	/**
	 * Inclui interrogações em um campo para marcar um valor inválido no campo.
	 * <p>
	 * Qualquer espaço da string passada é trocado por um '?'. Se após a troca não existir nenhum '?' a string será
	 * trocada integralmente por '?', se não existir nenhum '?' que dizer que o campo não era, também, valido.
	 * </p>
	 * <p>
	 * Obs.: A string será paddeada a direita se necessário.
	 * </p>
	 * 
	 * @param valor
	 *            valor a ser marcado como inválido
	 * @param tamanho
	 *            tamanho do campo
	 * @return o valor passado com interrogações
	 */
	public static String marcaInvalido(String valor, int tamanho) {
		// null becomes an empty string, so the result is all '?'. Examples: ("A B", 3) gives
		// "A?B"; ("AB", 4) gives "AB??".
		valor = StringUtil.padRight(NullUtil.stringNotNull(valor), tamanho, '?').replace(' ', '?');

		if (!valor.contains("?")) {
			// Here no space or padding was found, so every character is replaced: "1234" becomes
			// "????".
			valor = valor.replaceAll(".", "?");
		}

		return valor;
	}
}
