package com.ats.framework.service.acesso.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Gerencia a sessão mantendo os atributos em um mapa próprio da instância.
 *
 *
 */
public class SpringSessaoService extends AbstractSessaoService {

	// ~ Atributos estáticos
	// ===========================================================================================================

	/** O serial version UID deste objeto, para serialização. */
	private static final long serialVersionUID = -6098360063326018918L;

	// ~ Atributos de instância
	// ===========================================================================================================

	private Map<String, Object> atributos = new HashMap<String, Object>();

	// ~ Métodos da classe
	// ===============================================================================================================
	@Override
	public Object getAtributo(String chave) {
		// Attributes live only in this instance's HashMap. A missing key yields null, and
		// setAtributo replaces any earlier value under the same key.
		return atributos.get(chave);
	}

	@Override
	public void removeAtributo(String chave) {
		atributos.remove(chave);
	}

	@Override
	public void setAtributo(String chave, Object atributo) {
		atributos.put(chave, atributo);
	}
}
