/*
 * Extends CadastroFacade for Grupo types with a read-only listing and two transactional writes:
 * one for a list of GrupoProduto and one for a single Grupo.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GrupoFacade<Pojo extends Grupo> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();

	/**
	 * Takes GrupoProduto, a type other than the Pojo bound, and saves the whole list in one
	 * REQUIRED transaction.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	void salvarListaGrupo(List<GrupoProduto> listaGrupos);

	/**
	 * The parameter is the Grupo base type rather than Pojo.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	void salvarGrupo(Grupo grupo);
}
