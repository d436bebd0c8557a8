package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso a funcionalidades relacionadas às cidades
 * 
 * @param <Pojo>
 */
public interface CidadeFacade<Pojo extends Cidade> extends CadastroFacade<Pojo> {

	/**
	 * Read-only with SUPPORTS: uses the caller's transaction if present and never starts one
	 * itself.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo buscaCidade(Pojo pojo);

}
