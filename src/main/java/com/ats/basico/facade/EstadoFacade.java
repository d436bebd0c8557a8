package com.ats.basico.facade;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso a funcionalidades relacionadas aos estados
 * 
 * @param <Pojo>
 */
public interface EstadoFacade<Pojo extends Estado> extends CadastroFacade<Pojo> {

	/**
	 * Looks up by the UF string. Read-only, and joins a caller's transaction only when one exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo buscaUFEstado(String uf);
}
