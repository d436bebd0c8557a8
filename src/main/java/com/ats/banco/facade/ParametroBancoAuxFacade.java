/*
 * Configuration facade for ParametroBancoCaixa that also reports whether a cash account exists.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.framework.facade.ConfiguracaoFacade;

public interface ParametroBancoAuxFacade extends ConfiguracaoFacade<ParametroBancoCaixa>{
	
	public Boolean existeContaCaixaCadastrada();
}
