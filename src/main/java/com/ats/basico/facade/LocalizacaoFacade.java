/*
 * A second CadastroFacade extension for Localizacao types, exposing only a read-only listing
 * method.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LocalizacaoFacade<Pojo extends Localizacao> extends CadastroFacade<Pojo> {

	/**
	 * Read-only with SUPPORTS, so it uses the caller's transaction when there is one.
	 */
	@Transactional(readOnly = true,propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();
}
