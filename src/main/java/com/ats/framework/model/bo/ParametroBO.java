package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Parametro;

/**
 * Most overloads that take a Long complemento put it first, before nome, which is the reverse of
 * ParameterBO. setParametro(String, String, byte[]) is the exception: its String complemento comes
 * after nome. A bare null passed as the value will not compile, because several setParametro
 * overloads match it; cast the null to the intended type. The same holds for the complemento-first
 * three-argument forms taking String, Long or Persistent. Among the getters, only
 * getParametroString, getParametroLong and getParametroPersistent have a complemento variant.
 * getParametroEnumerado needs the enum Class to rebuild the constant. getParametroPersistent needs
 * both the target class and a BO<T> to load the stored entity.
 */
public interface ParametroBO<Pojo extends Parametro> {
	/**
	 * Busca um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public Pojo getParametro(String nome);

	/**
	 * Busca um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @param complemento
	 * @return
	 */
	public Pojo getParametro(Long complemento, String nome);

	/**
	 * Salva um parâmetro de acordo com o nome, o valor informados e um complemento.
	 * 
	 * @param nome
	 * @param complemento
	 * @param valor
	 */
	public void setParametro(String nome, String complemento, byte[] valor);

	/**
	 * Salva um parâmetro de acordo com o nome, o valor informados e um complemento.
	 * 
	 * @param nome
	 * @param valor
	 * @param complemento
	 */
	public void setParametro(Long complemento, String nome, String valor, byte[] bytes);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, String valor);

	/**
	 * Salva um parâmetro de acordo com o nome, o valor informados e um complemento.
	 * 
	 * @param nome
	 * @param valor
	 * @param complemento
	 */
	public void setParametro(Long complemento, String nome, String valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, byte[] valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, Integer valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, Long valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 * @param complemento
	 */
	public void setParametro(Long complemento, String nome, Long valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, Double valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, Boolean valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public <E extends Enum<E>> void setParametro(String nome, E valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 */
	public void setParametro(String nome, Persistent valor);

	/**
	 * Salva um parâmetro de acordo com o nome e o valor informados.
	 * 
	 * @param nome
	 * @param valor
	 * @param complemento
	 */
	public void setParametro(Long complemento, String nome, Persistent valor);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public String getParametroString(String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public String getParametroString(Long complemento, String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public byte[] getParametroBlob(String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public Integer getParametroInteiro(String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public Long getParametroLong(String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public Long getParametroLong(Long complemento, String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public Double getParametroNumerico(String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public Boolean getParametroLogico(String nome);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public <E extends Enum<E>> E getParametroEnumerado(String nome, Class<E> classe);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public <T extends Persistent> T getParametroPersistent(String nome, Class<T> pojoClass, BO<T> bo);

	/**
	 * Retorna um parâmetro de acordo com o nome informado.
	 * 
	 * @param nome
	 * @return
	 */
	public <T extends Persistent> T getParametroPersistent(Long complemento, String nome, Class<T> pojoClass, BO<T> bo);
}
