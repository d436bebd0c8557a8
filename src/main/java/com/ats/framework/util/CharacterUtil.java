/*
 * Removes accents from single characters by looking them up in a character table built once when
 * the class loads. Characters that are not in the table pass through unchanged.
 */
package com.ats.framework.util;

import com.ats.framework.util.map.MapBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Funções para facilitar o uso de {@code char}
 */
public class CharacterUtil {

	/**
	 * Each key lists accented letters that share one plain replacement. This field must stay
	 * declared above the static block, because static initialisers run in textual order and
	 * montaMapaAcentos reads it.
	 */
	private static Map<String, Character> REMOCAO_ACENTOS = new MapBuilder<String, Character>()
			.put("ÀÁÂÃÄÅ", 'A')
			.put("ÈÉÊË", 'E')
			.put("ÌÍÎÏ", 'I')
			.put("ÒÓÔÕÖ", 'O')
			.put("ÙÚÛÜ", 'U')
			.put("àáâãäå", 'a')
			.put("èéêë", 'e')
			.put("ìíîï", 'i')
			.put("òóôõö", 'o')
			.put("ùúûü", 'u')
			.put("Ý", 'Y')
			.put("ýÿ", 'y')
			.put("Ç", 'C')
			.put("ç", 'c')
			.put("Ñ", 'N')
			.put("ñ", 'n')
			.put("×", 'x')
			.put("Ø", 'O')
			.getMap();

	private static final Map<Character, Character> mapaAcentos;

	static {
		mapaAcentos = montaMapaAcentos();
	}

	private CharacterUtil() {
	}

	/**
	 * Converte {@code ch} para um caracter sem acento
	 */
	public static char removeAcento(final char ch) {
		final Character subst = mapaAcentos.get(ch);
		return subst == null ? ch : subst;
	}

	/**
	 * Cria um novo array com as letras sem acentos
	 */
	public static char[] removeAcentos(final char[] chs) {
		// Returns a new array and leaves the input unchanged. An empty array gives an empty array,
		// and a null array throws NullPointerException.
		final char[] retorno = new char[chs.length];
		final int len = chs.length;
		for (int i = 0; i < len; i++){
			retorno[i] = removeAcento(chs[i]);
		}
		return retorno;
	}

	private static Map<Character, Character> montaMapaAcentos() {
		final Map<Character, Character> mapa = new HashMap<Character, Character>();
		for (final Map.Entry<String, Character> en : REMOCAO_ACENTOS.entrySet()) {
			for (final char ch : en.getKey().toCharArray()) {
				mapa.put(ch, en.getValue());
			}
		}
		return mapa;
	}
	
}
