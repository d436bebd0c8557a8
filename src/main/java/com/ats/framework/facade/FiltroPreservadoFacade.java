/*
 * Stores and fetches an arbitrary object under a key string and a user id. Both calls, the getter
 * included, are declared REQUIRED and not read-only, so each runs in a read-write transaction.
 */
package com.ats.framework.facade;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FiltroPreservadoFacade
	extends Serializable {

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void setObjeto(String chave, Long idUsuario, Object obj);

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	Object getObjeto(String chave, Long idUsuario);
}
