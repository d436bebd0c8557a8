package com.ats.framework.service.util;

import java.io.Serializable;

/**
 * Desvia o a recepção de um tipo de objeto para a sua recepção por outro, sendo
 * essa escolhida pela classe do antecedente.
 * 
 * 
 * 
 */
public interface ServiceFactory<Sujeito, Serv> extends Serializable {

	/**
	 * Callers must allow for null: SmartDecoratorFactoryImpl.decora returns null when no service
	 * is found.
	 */
	public Serv getResponsavel(Sujeito sujeito);
}
