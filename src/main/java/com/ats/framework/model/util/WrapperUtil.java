package com.ats.framework.model.util;

import com.ats.framework.model.pojo.Wrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe com operações para as classes que estendem Wrapper.
 * 
 */
public class WrapperUtil {

	private WrapperUtil() {
	}

	/**
	 * Método para obter o conteúdo de um Wrapper, ou seja, o objeto real de interesse.
	 * 
	 * @param wrp
	 * @return O wrapped Object
	 */
	public static <T, W extends Wrapper<T>> T unWrap(W wrp) {
		// A null wrapper gives null.
		if (wrp == null) {
			return null;
		}

		return wrp.getTarget();
	}

	/**
	 * Método que retorna um lista de realmente de interesse criadas a partir da lista de W <code>Wrapper<T></code> dadas.
	 * 
	 * @param wrappers
	 *            Coleção de objetos W cujos conteúdos devem ser extrídos
	 * @return Lista de objetos T "Unwrappeds"
	 */
	public static <T, W extends Wrapper<T>> List<T> unWrap(Collection<W> wrappers) {
		// A null collection gives null, not an empty list. Null elements become null entries, so
		// the size and order are kept.
		if (wrappers == null) {
			return null;
		}

		List<T> retorno = new ArrayList<T>();
		for (W w : wrappers) {
			retorno.add(unWrap(w));
		}

		return retorno;
	}
}
