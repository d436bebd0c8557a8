/*
 * Extends CadastroFacade for ColecaoProduto types with a read-only listing method and a
 * transactional save.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ColecaoProdutoFacade<Pojo extends ColecaoProduto> extends CadastroFacade<Pojo> {

	/**
	 * With SUPPORTS, the call runs inside the caller's transaction when there is one, and without
	 * a transaction otherwise.
	 */
	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();

	/**
	 * The parameter is typed as the ColecaoProduto base type rather than Pojo.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	void salvarGrupo(ColecaoProduto grupo);
}
