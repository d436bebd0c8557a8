/*
 * Extends CadastroFacade for Familia types with a lookup by a string code.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FamiliaCadastroFacade<Pojo extends Familia> extends CadastroFacade<Pojo> {

	/**
	 * Read-only with SUPPORTS, so it joins an open transaction if there is one and otherwise runs
	 * without a transaction.
	 */
	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Pojo buscaPeloCodigo(String codigo);
}
