package com.ats.basico.facade;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

/**
 * Facade de acesso a funcionalidades relacionadas a conta contabil
 * 
 * @param <Pojo>
 */
public interface ContaContabilFacade<Pojo extends ContaContabil> extends CadastroFacade<Pojo> {

	public Collection<Pojo> buscaTodos();
	
	
	public String getMascaraContaContabil();
	
}
