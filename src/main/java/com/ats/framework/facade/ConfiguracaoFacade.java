/*
 * Loads and saves one serializable configuration object that takes no key; loading is read-only
 * and only joins an existing transaction, while saving requires a read-write one.
 */
package com.ats.framework.facade;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoFacade
	<Pojo extends Serializable>
	extends Serializable {

	@Transactional(readOnly=true,propagation=Propagation.SUPPORTS)
	Pojo carrega();

	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void salva(Pojo configuracoes);

}
