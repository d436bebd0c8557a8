package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

/**
 * Padrão da interface para inicialização de propriedades.
 */
public interface FieldInitializationDAO<Pojo extends Persistent>
{
	/**
	 * Inicializa classe persistente
	 * @param pojo Classe persistente
	 */
	public void inicializaPropriedade(Pojo pojo, String property);
}
