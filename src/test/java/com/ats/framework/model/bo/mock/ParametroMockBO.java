/*
 * Keeps parameters in a map keyed by branch id and name, so a global parameter and a per-branch
 * one with the same name stay apart. The one-argument getter and setter use the null, global key.
 */
package com.ats.framework.model.bo.mock;

import com.ats.framework.model.bo.impl.AbstractParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;

import java.util.HashMap;
import java.util.Map;

/**
 * Parâmetros em memória para os testes, pela chave e pela filial (nula no parâmetro global).
 */
public class ParametroMockBO extends AbstractParametroBO<Parametro> {

	private static final long					serialVersionUID	= 1L;

	private final Map<String, Parametro>		parametros			= new HashMap<String, Parametro>();

	@Override
	public Parametro getParametro(String parametro) {
		return getParametro(null, parametro);
	}

	@Override
	public Parametro getParametro(Long parametroVariavel, String parametro) {
		// The key joins the id and the name with a slash, and a null id becomes the text "null":
		// (null, "X") gives "null/X" and (3L, "X") gives "3/X".
		return parametros.get(parametroVariavel + "/" + parametro);
	}

	@Override
	public void setParametro(String parametro, String valor, byte[] blob) {
		setParametro(null, parametro, valor, blob);
	}

	@Override
	public void setParametro(Long parametroVariavel, String parametro, String valor, byte[] blob) {
		Parametro p = new Parametro();
		p.setIdFilial(parametroVariavel);
		p.setChave(parametro);
		p.setValor(valor);
		p.setValorBlob(blob);
		// put replaces any earlier parameter under the same key with the new object.
		parametros.put(parametroVariavel + "/" + parametro, p);
	}
}
