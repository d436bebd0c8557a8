package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.facade.CadastroFacade;

/**
 * Facade de acesso a funcionalidades para excluir as cidades.
 * 
 * @param <Pojo>
 */
public interface CidadeFacadeExclusao<Pojo extends Cidade> extends CadastroFacade<Pojo> {
	
}
