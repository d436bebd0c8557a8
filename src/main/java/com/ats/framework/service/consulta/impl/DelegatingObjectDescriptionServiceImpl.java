package com.ats.framework.service.consulta.impl;

import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.service.consulta.DelegatingObjectDescriptionService;
import com.ats.framework.service.consulta.ObjectDescriptionService;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/** Serviço de descrição de objetos que somente delega a demanda para outros serviços específicos para cada tipo de objeto.<br>
 **/
public class DelegatingObjectDescriptionServiceImpl<T> implements DelegatingObjectDescriptionService<T> {
	private static final Logger logger = Logger.getLogger(DelegatingObjectDescriptionServiceImpl.class);
	/**
	 * Keyed by exact class, one service per class. Registering the same class again replaces the
	 * earlier service.
	 */
	private Map<Class<T>, ObjectDescriptionService<T>> delegados = new HashMap<Class<T>, ObjectDescriptionService<T>>();

	@Override
	public DescricaoObjeto<T> descreve(T obj){
		if (logger.isDebugEnabled()) logger.debug("Entrando em descreve("+obj+")");

		// Null input returns null before any lookup.
		if (obj == null) return null;

		// The lookup starts from the runtime class and then walks up the superclasses, so the
		// nearest registered ancestor wins. Interfaces are never consulted.
		ObjectDescriptionService<T> delegado = this.encontraServico(obj.getClass(), obj);
		if (delegado == null){
			logger.warn("Não foi encontrado um serviço de descrição adequado para a classe "+obj.getClass());
			// No matching service gives null and a warning, not an exception.
			return null;
		}
		return delegado.descreve(obj);
	}

	/** Retorna um serviço de descrição de objetos para uma classe de forma recursiva. 
	 */
	private ObjectDescriptionService<T> encontraServico(Class<?> cls, Object obj){
		if (logger.isDebugEnabled()) logger.debug("Entrando em encontraServico("+cls+", "+obj+")");

		ObjectDescriptionService<T> delegado = this.delegados.get(cls);
		// The recursion ends at Object, whose superclass is null.
		if (delegado == null && cls.getSuperclass() != null) delegado = this.encontraServico(cls.getSuperclass(), obj);
		return delegado;
	}

	/** Registra um serviço de descrição de objeto.
	 ** @param classe classe para a qual o serviço é dedicado.
	 ** @param servico serviço dedicado a descrição de objetos da classe indicada. 
	 */
	@Override
	public void registraServico(Class<T> classe, ObjectDescriptionService<T> servico) {
		if (logger.isInfoEnabled()) logger.info("Entrando em registraServico(classe, servico)");

		this.delegados.put(classe, servico);
	}

}
