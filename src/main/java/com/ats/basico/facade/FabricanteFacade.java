/*
 * Extends CadastroFacade for Fabricante types with a read-only listing, a batch save of a list and
 * an explicit flush; the last two are transactional writes.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FabricanteFacade<Pojo extends Fabricante> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();

	/**
	 * The list is typed as Fabricante, not Pojo, so any Fabricante subtype can be passed, and the
	 * whole list is saved in one transaction.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	public void salvarListaFabricante(List<Fabricante> listaFabricantes);

	/**
	 * REQUIRED makes a call from inside another write join that transaction instead of opening its
	 * own.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	public void executaFlush();
}
