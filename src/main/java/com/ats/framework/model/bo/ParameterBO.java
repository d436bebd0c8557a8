package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.impl.Parametro;

/**
 * Parameters are found by name plus an optional Long complemento given after the name. The
 * composto, global and banco lookups take a Pojo as the criterion. getParametroEnum takes a raw
 * Class and returns a raw Enum, so callers must cast the result. ParametroBO puts complemento
 * before the name instead.
 */
public interface ParameterBO<Pojo extends Parametro> extends BO<Pojo> {
	/**
	 * Busca um parâmetro local e global.
	 * 
	 * @param parametro
	 * @return
	 */
	public Pojo getParametroComposto(Pojo parametro);

	/**
	 * Busca um parâmetro global.
	 * 
	 * @param parametro
	 * @return
	 */
	public Pojo getParametroGlobal(Pojo parametro);

	/**
	 * Busca um parâmetro do banco.
	 * 
	 * @param parametro
	 * @return
	 */
	public Pojo getParametroBanco(Pojo parametro);

	/**
	 * Busca um parâmetro de acordo com o nome e um complemento, se informado.
	 * 
	 * @param nome
	 * @param complemento
	 * @return Uma instância de {@link Parametro} ou uma de suas subclasses, que permitem obter os valores com mais
	 *         clareza.
	 */
	public Pojo getParametro(String nome, Long complemento);

	/**
	 * Busca um parâmetro cujo valor é do tipo <code>Integer</code>.
	 * 
	 * @param nome
	 * @param complemento
	 * @return
	 */
	public Integer getParametroInteiro(String nome, Long complemento);

	/**
	 * Define um parâmetro cujo valor é do tipo <code>Integer</code>.
	 * 
	 * @param nome
	 * @param complemento
	 * @param valor
	 */
	public void setParametroInteiro(String nome, Long complemento, Integer valor);

	/**
	 * Define um parâmetro cujo valor é do tipo <code>Enum</code>.
	 * 
	 * @param nome
	 * @param complemento
	 * @param valor
	 */
	public void setParametroEnum(String nome, Long complemento, Enum valor);

	/**
	 * Busca um parâmetro cujo valor é do tipo <code>Boolean</code>.
	 * 
	 * @param nome
	 * @param complemento
	 * @return
	 */
	public Boolean getParametroLogico(String nome, Long complemento);

	/**
	 * Busca um parâmetro cujo valor é do tipo <code>Enum</code>.
	 * 
	 * @param nome
	 * @param complemento
	 * @return
	 */
	public Enum getParametroEnum(String nome, Long complemento, Class clazz);

	/**
	 * Define um parâmetro cujo valor é do tipo <code>Boolean</code>.
	 * 
	 * @param nome
	 * @param complemento
	 * @param valor
	 */
	public void setParametroLogico(String nome, Long complemento, Boolean valor);
}
