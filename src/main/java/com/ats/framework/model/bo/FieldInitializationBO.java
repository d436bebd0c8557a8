package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Persistent;

/**
 * Serviço de inicialização de atributos de um objeto, a fim de evitar a exceção <code>LazyLoadInitializationException</code>
 * emitida pela especificação <code>Hibernate Persistence 2</code>.
 *
 * @param <Pojo> Tipo base do objeto a ser inicializado
 */
public interface FieldInitializationBO<Pojo extends Persistent> {
	/**
	 * Garante a inicialização da propriedade requerida sem causar qualquer erro de <code>LazyProxyException</code>.
	 * Caso não seja possível carregar a propriedade, ela será inicializada com o valor <code>null</code>.
	 * 
	 * @param obj
	 *            O objeto principal, o pai.
	 * @param nomeProp
	 *            O nome da propriedade a ser preenchida.
	 */
	public void inicializaPropriedade(Pojo obj, String nomeProp);

	/**
	 * Recupera o objeto base de uma instância de proxy.
	 * 
	 * @param obj
	 *            Instância de proxy.
	 * @return Objeto real.
	 */
	public <T> T deproxy(Object obj, Class<T> clazz);
}
