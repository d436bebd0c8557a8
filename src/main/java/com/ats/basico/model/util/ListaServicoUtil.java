package com.ats.basico.model.util;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Itens da lista de serviços da Lei Complementar 116/2003, no formato da tag cListServ da NF-e 3.10
 * ("01.01"). Os itens vetados (3.01, 7.14, 7.15, 13.01, 17.07 e 17.17) ficam de fora.
 */
public class ListaServicoUtil {

	/**
	 * Último subitem de cada item da lista (posição 0 = item 1); 0 quando o item só tem o subitem 01.
	 */
	private static final int[] ULTIMO_SUBITEM = { 8, 1, 5, 23, 9, 5, 22, 2, 3, 10, 4, 17, 5, 13, 18, 1, 24, 1, 1, 3,
			1, 1, 1, 1, 4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	private static final String[] VETADOS = { "03.01", "07.14", "07.15", "13.01", "17.07", "17.17" };

	public static final Set<String> CODIGOS_ACEITOS_SEFAZ = criaCodigos();

	private ListaServicoUtil() {
	}

	private static Set<String> criaCodigos() {
		final Set<String> codigos = new TreeSet<>();
		for (int item = 1; item <= ULTIMO_SUBITEM.length; item++) {
			for (int subitem = 1; subitem <= ULTIMO_SUBITEM[item - 1]; subitem++) {
				codigos.add(String.format("%02d.%02d", item, subitem));
			}
		}
		for (String vetado : VETADOS) {
			codigos.remove(vetado);
		}
		return Collections.unmodifiableSet(codigos);
	}
}
