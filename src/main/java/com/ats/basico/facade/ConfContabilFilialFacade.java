package com.ats.basico.facade;

import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Fachada de acesso a funcionalidades relacionadas à configuração contabil de filiais
 * 
 * @param <Pojo>
 */
public interface ConfContabilFilialFacade<Pojo extends ConfContabilFilial> extends CadastroFacade<Pojo> {

	/**
	 * Returns Filial, not the Pojo type. It is read-only and joins a caller's transaction only
	 * when one exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Filial> getListaFiliais();

}
