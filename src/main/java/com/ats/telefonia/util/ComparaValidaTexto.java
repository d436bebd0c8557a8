package com.ats.telefonia.util;

import java.text.Collator;
import java.util.Locale;

public class ComparaValidaTexto {

	/**
	 * compara a similiaridade de palavras sem considerar acento e diferença entre maiusculo e minusculo.
	 * @param texto1
	 * @param texto2
	 * @return boolean.
	 */
	public boolean comparaValidaTextos(String texto1, String texto2) {
		boolean retorno = false;
		Collator collator = Collator.getInstance(new Locale("pt", "BR"));
		// PRIMARY strength ignores accents and case, so "Ação" equals "acao".
		collator.setStrength(Collator.PRIMARY);
		if (collator.compare(texto1, texto2) == 0) {
			retorno = true;
		}
		return retorno;
	}

}
