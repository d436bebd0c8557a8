package com.ats.framework.facade.util;

import com.ats.framework.model.pojo.Persistent;

/**
 * Implementations may return null when the marking is optional, so callers must handle null.
 */
public interface MarcacaoParametroService<Pojo extends Persistent> {
	/**
	 * Retorna a marcação utilizada pelos parâmetros do novo cadastro.
	 * 
	 * @return Se opcional retornar nulo.
	 */
	public Pojo getMarcacao();
}
