package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.ParametroPorFilialTelefonia;

/**
 * Facade de acesso ao POJO de parâmetros de telefonia.
 */
public interface ParametroPorFilialTelefoniaFacade extends ConfiguracaoFacade<ParametroPorFilialTelefonia>{

}
