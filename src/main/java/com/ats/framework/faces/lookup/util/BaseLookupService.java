package com.ats.framework.faces.lookup.util;

import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each returned entry's key becomes an item value and its value the item content in the lookup
 * XML. Both reads run in a read-only transaction.
 */
public interface BaseLookupService<T> {	
	/**
	 * Busca o valor de acordo com a chave informada.
	 * 
	 * @param chave
	 * @return Mapa contendo o par chave/valor
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, T> buscaPelaChave(String chave);
		
	/**
	 * Busca os dados de acordo com o valor informado.
	 * 
	 * @return Mapa com dados do autocompletar
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, T> buscaPeloValor(String valor);
}
