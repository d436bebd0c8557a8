package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.impl.Parametro;

/**
 * Interface referente ao DAO de parâmetros.
 * 
 * 
 * @param <Pojo>
 *            Tipo do POJO
 */
public interface ParameterDAO<Pojo extends Parametro> extends DAO<Pojo, Long>
{
	/**
	 * Obtém o parâmetro por filial.
	 * 
	 * @param nome
	 *            Nome do parâmetro.
	 * @param filialId
	 *            Id da filial.
	 * @return Devolve o objeto Pojo.
	 */
	Pojo getParametro(String nome, Long filialId);
}
