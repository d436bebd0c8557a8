package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Define a interface geral de comportamento de uma fachada de lookup de um POJO. Em geral não possui controle
 * transacional.
 */
public interface SimpleLookupFacade
	<Pojo extends Persistent> {

	/**
	 * SUPPORTS joins a caller's transaction but opens none, in line with lookups usually having no
	 * transaction control.
	 */
	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	Pojo lookupPorChave(String chave);

}
