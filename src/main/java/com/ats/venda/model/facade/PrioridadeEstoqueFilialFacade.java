/*
 * Contract for a branch's stock priority: it loads one per Filial and saves it in a REQUIRED
 * read-write transaction.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PrioridadeEstoqueFilialFacade<Pojo extends PrioridadeEstoqueFilial> extends CadastroFacade<Pojo> {

	public PrioridadeEstoqueFilial carrega(Filial filial);

	/**
	 * Accepts the base PrioridadeEstoqueFilial, not the Pojo type parameter.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void salva(PrioridadeEstoqueFilial prioridadeEstoqueFilial);

}
