package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de serviços para acesso a ItemNotaTemporaria
 * 
 *
 * @param <Pojo> Implementação concreta de ItemNotaTemporaria
 */
public interface ItemNotaEntradaTemporariaFacade<Pojo extends ItemNotaTemporaria> extends CadastroFacade<Pojo> {
	
	/**
	 * Busca o item temporário do usuário, criando caso o mesmo não exista
	 * @return item temporário do usuário
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	Pojo buscaPorUsuario();

}
