package com.ats.framework.util;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface para objetos que devem 
 * ser inicializados sob um contexto
 * transacional.
 *
 */
public interface Initializable {

	/**
	 * Executa a inicialização.
	 */
	 @Transactional(propagation = Propagation.REQUIRED)
	public void initialize();
}
