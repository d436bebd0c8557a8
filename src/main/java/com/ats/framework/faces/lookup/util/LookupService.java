package com.ats.framework.faces.lookup.util;

import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Fixes the value type to String. AjaxLookupHandler resolves beans of this type named after the
 * view, such as "clienteLookup".
 */
public interface LookupService extends BaseLookupService<String> {	
	/**
	 * Busca o valor de acordo com a chave informada.
	 * 
	 * @param chave
	 * @return Mapa contendo o par chave/valor
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, String> buscaPelaChave(String chave);
	
	/**
	 * Busca os dados de acordo com o valor informado.
	 * 
	 * @return Mapa com dados do autocompletar
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, String> buscaPeloValor(String valor);
}
